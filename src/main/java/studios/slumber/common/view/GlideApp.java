package studios.slumber.common.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.s;

import com.bumptech.glide.GeneratedAppGlideModule;
import com.bumptech.glide.a;

import java.io.File;

import unnamed.br1;
import unnamed.ig;
import unnamed.lq3;
import unnamed.nz3;
import unnamed.oo1;
import unnamed.pz3;
import unnamed.u15;

/**
 * Static entry points for starting Glide loads that return {@link GlideRequests}.
 */
public final class GlideApp {
  /**
   * Static-only holder; it is never instantiated.
   */
  private GlideApp() {}

  @SuppressLint("VisibleForTests")
  public static void enableHardwareBitmaps() {
    final br1 factory = br1.a();
    u15.a();
    factory.d.set(true);
  }

  @NonNull
  public static a get(@NonNull Context context) {
    return a.a(context);
  }

  public static File getPhotoCacheDir(@NonNull Context context) {
    return a.c(context, "image_manager_disk_cache");
  }

  public static File getPhotoCacheDir(@NonNull Context context, @NonNull String cacheName) {
    return a.c(context, cacheName);
  }

  /**
   * Tears down any existing Glide instance and initializes a new one from the builder.
   */
  @SuppressLint("VisibleForTests")
  public static void init(@NonNull Context context, @NonNull oo1 builder) {
    // The generated module is fetched before taking the a.class lock, so that call runs outside
    // the monitor.
    final GeneratedAppGlideModule generatedAppGlideModule =
        a.b(context);
    // The a.N check, the a.e call and the a.d call all sit under one lock, so concurrent init
    // calls cannot interleave between them.
    synchronized (a.class) {
      if (a.N != null) {
        a.e();
      }
      a.d(context, builder, generatedAppGlideModule);
    }
  }

  @SuppressWarnings({"unused", "deprecation"})
  @Deprecated
  @SuppressLint("VisibleForTests")
  public static void init(a glide) {
    synchronized (a.class) {
      if (a.N != null) {
        a.e();
      }
      // The caller's instance is stored directly, with no a.d step as in the builder overload.
      a.N = glide;
    }
  }

  @SuppressWarnings("unused")
  @SuppressLint("VisibleForTests")
  public static void tearDown() {
    a.e();
  }

  @SuppressLint("VisibleForTests")
  public static void isInitialized() {
    // Only acquires and releases the Glide class lock.
    synchronized (a.class) {
    }
  }

  @SuppressWarnings("deprecation")
  @Deprecated
  @NonNull
  public static GlideRequests with(@NonNull Activity activity) {
    // Passes the application context, not the activity itself.
    return (GlideRequests) a.g(activity.getApplicationContext());
  }

  @NonNull
  public static GlideRequests with(@NonNull Context context) {
    return (GlideRequests) a.g(context);
  }

  @NonNull
  public static GlideRequests with(@NonNull View view) {
    Context context = view.getContext();
    lq3.o(context,
        "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
    pz3 retriever = a.a(context).K;
    char[] unused = u15.a;
    nz3 requestManager;
    // Off the main looper, the application context is always used; the fragment and activity
    // lookup below runs only on the main thread.
    if (Looper.myLooper() != Looper.getMainLooper()) {
      requestManager = retriever.c(view.getContext().getApplicationContext());
    } else {
      lq3.o(view.getContext(), "Unable to obtain a request manager for a view without a Context");
      Activity activity = pz3.a(view.getContext());
      // A null activity falls back to the application-context manager, as do activities that are
      // not an s.
      if (activity == null) {
        requestManager = retriever.c(view.getContext().getApplicationContext());
      } else if (activity instanceof s) {
        s fragmentActivity = (s) activity;
        ig viewToFragment = retriever.i;
        // The map is a shared retriever field; clearing it before filling and after the walk keeps
        // entries from one call out of the next.
        viewToFragment.clear();
        pz3.b(fragmentActivity.getSupportFragmentManager().c.f(), viewToFragment);
        View content = fragmentActivity.findViewById(android.R.id.content);
        Fragment fragment = null;
        // Walk up the view tree until a view hosting a fragment is found.
        for (; !view.equals(content); view = (View) view.getParent()) {
          fragment = (Fragment) viewToFragment.get(view);
          if (fragment != null || !(view.getParent() instanceof View)) {
            break;
          }
        }
        viewToFragment.clear();
        // With no hosting fragment found, the manager is tied to the whole activity.
        requestManager = fragment != null ? retriever.d(fragment) : retriever.e(fragmentActivity);
      } else {
        requestManager = retriever.c(view.getContext().getApplicationContext());
      }
    }
    return (GlideRequests) requestManager;
  }

  @NonNull
  public static GlideRequests with(@NonNull s activity) {
    lq3.o(activity,
        "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
    return (GlideRequests) a.a(activity).K.e(activity);
  }

  @SuppressWarnings({"unused", "deprecation"})
  @Deprecated
  @NonNull
  public static GlideRequests with(@NonNull android.app.Fragment fragment) {
    Context activity = fragment.getActivity();
    lq3.o(activity,
        "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
    return (GlideRequests) a.g(activity.getApplicationContext());
  }

  @NonNull
  public static GlideRequests with(@NonNull Fragment fragment) {
    Context context = fragment.getContext();
    lq3.o(context,
        "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
    // The context is used only to reach the retriever; the manager is looked up by the fragment.
    return (GlideRequests) a.a(context).K.d(fragment);
  }
}
