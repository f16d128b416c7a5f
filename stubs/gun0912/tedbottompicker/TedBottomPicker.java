// Stand-in for TedBottomPicker 1.x gun0912.tedbottompicker.TedBottomPicker: lets the user pick an image and
// hands its Uri on. show() adds a headless fragment that opens the platform image picker
// (ACTION_GET_CONTENT, image/*) for a result and gives the chosen Uri to the OnImageSelectedListener.
package gun0912.tedbottompicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Unlike the library, which shows a bottom sheet with a grid of the device's images, this stub
 * opens the platform's image chooser from a headless fragment and ignores the Context given to the
 * Builder.
 */
public class TedBottomPicker extends Fragment {
    private static final int REQUEST_PICK_IMAGE = 1;
    private OnImageSelectedListener listener;

    public interface OnImageSelectedListener {
        void onImageSelected(Uri uri);
    }

    public static class Builder {
        private OnImageSelectedListener listener;

        public Builder(Context context) {
        }

        public Builder setOnImageSelectedListener(OnImageSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        public TedBottomPicker create() {
            TedBottomPicker picker = new TedBottomPicker();
            picker.listener = listener;
            return picker;
        }
    }

    public void show(FragmentManager fragmentManager) {
        fragmentManager.beginTransaction().add(this, "TedBottomPicker").commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    .addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(Intent.createChooser(pick, null), REQUEST_PICK_IMAGE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK_IMAGE) {
            return;
        }
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null && listener != null) {
            listener.onImageSelected(data.getData());
        }
    }
}
