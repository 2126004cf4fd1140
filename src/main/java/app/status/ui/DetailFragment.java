/*
 * Shows one media item full screen: an image, or a video that loops. The choice depends on how the
 * URI string in mediaUrl ends. setArguments copies the URI from the argument bundle into mediaUrl,
 * and onCreateView then binds photoView, videoLayout and videoView. showMedia runs from onResume
 * and, once the fragment has resumed, from setUserVisibleHint 100 ms after the page becomes
 * visible. releasePlayer frees the player and paints its surface black when the page is hidden,
 * when an image is shown and when the fragment is destroyed. position carries the playback offset
 * across onPause and saved state.
 */
package app.status.ui;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import com.lorverio.whatsappstatussaver.R;
import com.lorverio.whatsappstatussaver.Utils.TextureVideoView;
import com.github.chrisbanes.photoview.PhotoView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class DetailFragment extends Fragment {

    public static final int INITIAL_POSITION = 0;
    /**
     * Set only through setArguments. An ending of .mp4 or .jpg selects the view; the check is
     * case-sensitive, and any other ending leaves the views unchanged.
     */
    public String mediaUrl;
    public PhotoView photoView;
    public View rootView;
    public RelativeLayout videoLayout;
    public TextureVideoView videoView;
    /**
     * Playback offset read from videoView.getCurrentPosition() in onPause and onSaveInstanceState.
     * 0 means start fresh, and releasePlayer resets it to 0.
     */
    public int position;
    /**
     * Becomes true at the end of the first onResume. Until then setUserVisibleHint does not
     * schedule showMedia.
     */
    public boolean hasResumed;

    public DetailFragment() {
    }

    /**
     * Builds and returns a separate DetailFragment; this instance is not configured. The Uri is
     * stored as String.valueOf(image_uri), so a null Uri becomes the text "null".
     */
    public Fragment newInstance(int sectionNumber, String image_title, Uri image_uri, String image_path, String image_file_path) {
        Fragment fragment = new DetailFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        args.putString("image_title", image_title);
        args.putString("image_uri", String.valueOf(image_uri));
        args.putString("image_path", image_path);
        args.putString("image_file_path", image_file_path);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);

        // Filled as soon as the bundle is attached, before any lifecycle callback, so args must be
        // non-null.
        mediaUrl = args.getString("image_uri");
    }

    /**
     * A visible page that has already resumed gets showMedia after a delay. Any other case
     * releases a bound player, including a page that becomes visible before its first resume.
     */
    @Override
    public void setUserVisibleHint(boolean visible) {

        super.setUserVisibleHint(visible);

        if (visible && hasResumed) {

            // The Handler uses the calling thread's Looper, so showMedia runs on that thread 100
            // ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showMedia();
                }
            }, 100L);
        } else if (videoView != null) {
            releasePlayer();
        }
    }

    public final void showMedia() {
        Log.d("setData", "Called");

        if (mediaUrl.endsWith(".mp4")) {

            // Before onCreateView binds videoView, a video item does nothing here.
            if (videoView != null) {
                if (videoView.isPlaying()) {
                    Log.d("setData Video", "Video Playing");

                    // A nonzero position means an earlier offset was saved. Playback resumes there
                    // without reloading; for example, position 4500 seeks to 4500 and starts.
                    if (position != 0) {
                        Log.d("setData Video", "Video Replayed");
                        videoView.seekTo(position);
                        videoView.start();
                    } else {
                        Log.d("setData Video", "Video Fresh Start");
                        releasePlayer();
                        playVideo();
                    }
                } else {
                    // releasePlayer resets position to 0 before playVideo, so this path always
                    // starts from the beginning.
                    Log.d("setData Video", "Video Not Playing Start");
                    releasePlayer();
                    playVideo();
                }
            }
        } else if (mediaUrl.endsWith(".jpg")) {
            // Image mode hides the video container and releases any player, so its audio stops
            // behind the image.
            photoView.setVisibility(View.VISIBLE);
            videoLayout.setVisibility(View.GONE);

            if (videoView != null) {
                releasePlayer();
                Log.d("OnResume", "Pause Called");
            }

            // Load the image through Glide's request manager for this activity
            Glide.with(getActivity()).load(mediaUrl).thumbnail(0.1f).into(photoView);
        }
    }

    /**
     * Replaces playVideo's prepared listener with a muting one and pauses. It stops, releases and
     * nulls the MediaPlayer held in videoView, and sets both of videoView's state fields to idle.
     * It then draws one black frame so the last video frame does not stay on screen.
     */
    public void releasePlayer() {
        if (videoView != null) {
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.setVolume(0, 0);
                }
            });

            position = 0;
            videoView.setVideoURI(null);
            videoView.pause();

            if (videoView.mediaPlayer != null) {
                videoView.mediaPlayer.stop();
                videoView.mediaPlayer.release();
                videoView.mediaPlayer = null;
                videoView.currentState = TextureVideoView.STATE_IDLE;
                videoView.targetState = TextureVideoView.STATE_IDLE;
                // Audio focus is abandoned only when videoView is set to request it.
                if (videoView.shouldRequestAudioFocus) {
                    ((AudioManager) videoView.getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(null);
                }
            }
            // Clear the video surface to black
            if (videoView.surface != null) {
                // Creates a temporary EGL context and surface only to draw one black frame. All of
                // it is destroyed and the display terminated before returning.
                EGL10 egl = (EGL10)EGLContext.getEGL();
                EGLDisplay dpy = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

                // Initialize EGL10.
                egl.eglInitialize(dpy, null);

                // Create windows surface.
                int[] configAttribs = {
                        EGL10.EGL_RED_SIZE, 8,
                        EGL10.EGL_GREEN_SIZE, 8,
                        EGL10.EGL_BLUE_SIZE, 8,
                        EGL10.EGL_ALPHA_SIZE, 8,
                        EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                        EGL10.EGL_NONE, 0,
                        EGL10.EGL_NONE
                };

                // One slot is enough, because only the first RGBA8888, ES2-renderable match is
                // used.
                EGLConfig[] configs = new EGLConfig[1];
                int[] numConfigs = new int[1];
                egl.eglChooseConfig(dpy, configAttribs, configs, 1, numConfigs);
                EGLConfig config = configs[0];

                // An ES 2.0 context matches the ES2 config bit, so the GLES20 calls below apply.
                int[] context_attribs = {
                        EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
                        EGL14.EGL_NONE
                };

                EGLContext context = egl.eglCreateContext(dpy, config, EGL10.EGL_NO_CONTEXT, context_attribs);
                // Wraps videoView.surface, the same surface the video frames went to.
                EGLSurface surface = egl.eglCreateWindowSurface(dpy, config, videoView.surface, new int[]{EGL10.EGL_NONE});

                // GLES20 calls have no effect until this context is current on the thread.
                egl.eglMakeCurrent(dpy, surface, surface, context);

                GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

                // Swapping the buffers posts the cleared buffer, so the black frame is actually
                // displayed.
                egl.eglSwapBuffers(dpy, surface);

                // Teardown runs in reverse order of setup: destroy the surface, unbind, destroy
                // the context, then terminate.
                egl.eglDestroySurface(dpy, surface);
                egl.eglMakeCurrent(dpy, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
                egl.eglDestroyContext(dpy, context);
                egl.eglTerminate(dpy);
            }
        }
    }

    /**
     * Switches to video mode and plays mediaUrl from the start. videoView must already be bound.
     * The prepared listener sets volume and looping, and the completion listener also restarts
     * playback.
     */
    public final void playVideo() {

        photoView.setVisibility(View.GONE);
        videoLayout.setVisibility(View.VISIBLE);

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setVolume(100, 100);
                mp.setLooping(true);
            }
        });

        MediaController mediacontroller = new MediaController(getActivity());
        mediacontroller.setAnchorView(videoView);

        videoView.setMediaController(null);
        videoView.setVideoURI(Uri.parse(mediaUrl));
        videoView.requestFocus();
        videoView.start();

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                videoView.start();
            }
        });

    }


    /**
     * getInt returns 0 when the key is absent, which showMedia treats as a fresh start.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            position = savedInstanceState.getInt("position");
        }
    }

    /**
     * Reads the offset and pauses before saving, but only when videoView is bound.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (videoView != null) {
            position = videoView.getCurrentPosition();
            videoView.pause();
            outState.putInt("position", position);
            Log.d("save position", "Pause Called");
        }
    }

    /**
     * Only records the offset. The next onResume uses it to reshow the media at that point.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (videoView != null) {
            position = videoView.getCurrentPosition();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (videoView != null) {
            releasePlayer();
        }
    }

    @Override
    public void onResume() {

        super.onResume();

        Log.d("onResume", "Called");
        Log.d("Method", String.valueOf(getUserVisibleHint()));
        Log.d("isVisible", String.valueOf(hasResumed));

        // Runs showMedia on the first resume of a visible page, or on any resume that has a saved
        // offset and a bound video view. With position 0 after the first resume, nothing is
        // redrawn here; setUserVisibleHint handles it instead.
        if ((getUserVisibleHint() && !hasResumed) || (position != 0 && videoView != null)) {
            showMedia();
        }

        // Set after the check, so only the first resume counts as initial.
        hasResumed = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is only inflated and bound here; no media loads until onResume or
        // setUserVisibleHint.
        rootView = inflater.inflate(R.layout.fragment_detail, container, false);

        photoView = rootView.findViewById(R.id.detail_image);
        videoLayout = rootView.findViewById(R.id.rlVideo);
        videoView = rootView.findViewById(R.id.videoView);

        return rootView;

    }

    @Override
    public void onStart() {
        super.onStart();
    }


}
