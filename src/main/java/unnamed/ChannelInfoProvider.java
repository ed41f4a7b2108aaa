/*
 * Binder interface that exposes a channel name and a list of channels.
 */
package unnamed;

import android.os.IInterface;

import java.util.ArrayList;

public interface ChannelInfoProvider extends IInterface {
    String getChannelName();

    ArrayList getChannels();
}
