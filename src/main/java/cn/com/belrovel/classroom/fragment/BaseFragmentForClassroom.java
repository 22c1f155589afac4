/*
 * Base fragment for the classroom screens. It gives subclasses one loading dialog, created on
 * first use and then reused, plus empty network callbacks, so each subclass overrides only the
 * callbacks it needs.
 */
package cn.com.belrovel.classroom.fragment;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;

import com.jeremy.arad.http.INetResult;

public class BaseFragmentForClassroom extends Fragment implements INetResult {
    private ProgressDialog progress;

    /**
     * The dialog is shown only while the fragment is attached. A false argument dismisses any
     * existing dialog, and so does a true one while detached.
     */
    public void showProgress(boolean show) {
        if (show && getActivity() != null) {
            if (progress == null) {
                progress = new ProgressDialog(getActivity());
                progress.setMessage("加载中...");
            }
            progress.show();
        } else if (progress != null) {
            progress.dismiss();
        }
    }

    @Override
    public void onRequestSuccess(int requestCode) {
    }

    @Override
    public void onRequestFaild(String errorNo, String errorMessage) {
    }

    @Override
    public void onNoConnect() {
    }
}
