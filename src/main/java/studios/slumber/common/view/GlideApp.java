/*
 * Starts Glide loads through static calls that forward to Glide and cast each returned
 * RequestManager to GlideRequests, so callers get typed request builders. Setup and teardown calls
 * such as init, tearDown and enableHardwareBitmaps go straight through to the shared Glide
 * singleton. The with overloads decide which lifecycle a load follows.
 */
package studios.slumber.common.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

import java.io.File;

/**
 * Static entry points for starting Glide loads that return {@link GlideRequests}.
 */
public final class GlideApp {
  /**
   * Private constructor, so the class is used only through its static members.
   */
  private GlideApp() {}

  @SuppressLint("VisibleForTests")
  public static void enableHardwareBitmaps() {
    Glide.enableHardwareBitmaps();
  }

  @NonNull
  public static Glide get(@NonNull Context context) {
    return Glide.get(context);
  }

  public static File getPhotoCacheDir(@NonNull Context context) {
    return Glide.getPhotoCacheDir(context);
  }

  public static File getPhotoCacheDir(@NonNull Context context, @NonNull String cacheName) {
    return Glide.getPhotoCacheDir(context, cacheName);
  }

  /**
   * Tears down any existing Glide instance and initializes a new one from the builder.
   */
  @SuppressLint("VisibleForTests")
  public static void init(@NonNull Context context, @NonNull GlideBuilder builder) {
    Glide.init(context, builder);
  }

  @SuppressWarnings({"unused", "deprecation"})
  @Deprecated
  @SuppressLint("VisibleForTests")
  public static void init(Glide glide) {
    Glide.init(glide);
  }

  @SuppressWarnings("unused")
  @SuppressLint("VisibleForTests")
  public static void tearDown() {
    Glide.tearDown();
  }

  @SuppressLint("VisibleForTests")
  public static void isInitialized() {
    // Only acquires and releases the Glide class lock.
    Glide.isInitialized();
  }

  @SuppressWarnings("deprecation")
  @Deprecated
  @NonNull
  public static GlideRequests with(@NonNull Activity activity) {
    // Passes the application context instead of the activity, so loads started here follow the
    // application and are not paused or cleared with the activity.
    return (GlideRequests) Glide.with(activity.getApplicationContext());
  }

  @NonNull
  public static GlideRequests with(@NonNull Context context) {
    // The cast throws ClassCastException if Glide hands back a RequestManager that is not a
    // GlideRequests, and the other overloads share that rule.
    return (GlideRequests) Glide.with(context);
  }

  @NonNull
  public static GlideRequests with(@NonNull View view) {
    // The manager follows the fragment or activity hosting the view, or the application.
    return (GlideRequests) Glide.with(view);
  }

  @NonNull
  public static GlideRequests with(@NonNull FragmentActivity activity) {
    // Ties requests to this activity's lifecycle, so they pause and clear along with it.
    return (GlideRequests) Glide.with(activity);
  }

  @SuppressWarnings({"unused", "deprecation"})
  @Deprecated
  @NonNull
  public static GlideRequests with(@NonNull android.app.Fragment fragment) {
    return (GlideRequests) Glide.with(fragment);
  }

  @NonNull
  public static GlideRequests with(@NonNull Fragment fragment) {
    return (GlideRequests) Glide.with(fragment);
  }
}
