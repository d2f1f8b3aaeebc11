package unnamed;

import android.graphics.Bitmap;

import com.norneVio.View.NativeVideoAdActivity;
import com.norneVio.utils.NormalLoadPictrue;

/** The native video ad's icon arrived: shows it in the holder's icon view, when there is one. */
public class af implements NormalLoadPictrue.PicLoadListener {
    private final NativeVideoAdActivity activity;

    public af(NativeVideoAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(Bitmap bitmap) {
        if (activity.holder.icon != null) {
            activity.holder.icon.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onFail() {
    }
}
