package unnamed;

import android.view.View;

import com.norneVio.View.NativeVideoAdActivity;

/** A click on the native video ad: reports onADClicked to the activity's listener. */
public class ad implements View.OnClickListener {
    private final NativeVideoAdActivity activity;

    public ad(NativeVideoAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.mListener != null) {
            activity.mListener.onADClicked(activity);
        }
    }
}
