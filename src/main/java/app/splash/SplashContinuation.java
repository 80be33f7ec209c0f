/*
 * Keeps the state of SplashActivity.animateProgress across suspensions so that each resume
 * re-enters that function with this object.
 */
package app.splash;

import androidx.compose.runtime.MutableFloatState;

import com.torrerix.pdfscanner.ui.screen.splash.SplashActivity;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Suspend state of SplashActivity.animateProgress.
 */
public final class SplashContinuation extends ContinuationImpl {
    public final SplashActivity activity;

    /**
     * The values saved here (alpha, duration, start time and progress state) are restored when
     * animateProgress resumes.
     */
    public float alpha;
    public long duration;
    public long startTime;
    public int stateBits;
    public Object result;
    public MutableFloatState progressState;

    public SplashContinuation(SplashActivity activity, ContinuationImpl delegate) {
        super(delegate);
        this.activity = activity;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks a resumed call for the state machine.
        this.stateBits |= Integer.MIN_VALUE;
        // Passes null, 0 and this continuation; the resumed function takes its saved values from
        // this object's fields.
        return SplashActivity.animateProgress(activity, null, 0.0F, 0L, this);
    }
}
