package unnamed;

/** The crash-report controller that DelegateHolder's settings continuation sends reports for. */
public class SettingsTaskState {
    public final Object controller;

    public SettingsTaskState(Object controller) {
        this.controller = controller;
    }
}
