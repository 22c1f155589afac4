/*
 * Runs a chain of three requests through one TchClassDao in the order 3, 4, 2. Each step is
 * started from the success branch of the step before. The address from step 3 is stored in the
 * application object and preferences, and the later steps read it from there. Every failure path
 * ends in showFail, which hides the progress dialog and reports the message both in the status
 * text and as a toast.
 */
package cn.com.belrovel.classroom.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.belrovel.GridinfoApplication;
import cn.com.belrovel.R;
import cn.com.belrovel.classroom.dao.TchClassDao;

import com.jeremy.arad.Arad;
import com.jeremy.arad.utils.MessageUtils;

/**
 * 进入课堂：向平台取本教师教室电脑的地址（3），通知教室电脑（4），取它的日期（2），
 * 再显示该日期的 ClassFragment。
 */
public class ClassChooseFragment extends BaseFragmentForClassroom {
    /**
     * The dao holds each reply's results (status1, status2, ipList, messsage, the date), and they
     * are read here after each callback.
     */
    private TchClassDao classDao;
    private GridinfoApplication app;
    private TextView tvState;

    public static ClassChooseFragment newInstance() {
        return new ClassChooseFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.class_choose_fragment, null);
        tvState = (TextView) view.findViewById(R.id.tv_class_choose);
        app = (GridinfoApplication) getActivity().getApplication();
        // The dao is built with this fragment as its listener, so every reply lands in the
        // callbacks below.
        classDao = new TchClassDao(this);
        // The dialog stays up across all three steps and is hidden only on the final success or in
        // showFail.
        showProgress(true);
        classDao.getIpstartLesson();
        return view;
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        // A reply can arrive after the fragment has been detached. Stopping here keeps getActivity
        // and the fragment manager from being used then.
        if (getActivity() == null) {
            return;
        }
        if (requestCode == 3) {
            // The address step succeeds on status1 == 0, while steps 4 and 2 succeed on status2 ==
            // 1.
            if (classDao.status1 == 0) {
                app.setIp(classDao.ipList);
                Arad.preferences.putString("ip", classDao.ipList);
                // flush persists the address so it survives the session, while app.setIp serves
                // the later steps of this run.
                Arad.preferences.flush();
                // The uid in preferences identifies the teacher to the classroom PC.
                classDao.sendIp(classDao.ipList, Arad.preferences.getString("uid"));
            } else {
                showFail(classDao.messsage);
            }
        } else if (requestCode == 4) {
            if (classDao.status2 == 1) {
                classDao.getDate(app.getIp(), Arad.preferences.getString("uid"));
            } else {
                showFail("PC端未响应，请检查网络和PC端");
            }
        } else if (requestCode == 2) {
            if (classDao.status2 == 1) {
                showProgress(false);
                // ClassFragment 从宿主的 intent 中读取 "date"
                getActivity().getIntent().putExtra("date", classDao.getDate());
                // Replacing the container fl_public removes this fragment, so the chain runs once
                // per visit.
                getFragmentManager().beginTransaction()
                        .replace(R.id.fl_public, ClassFragment.newInstance())
                        .commit();
            } else {
                showFail("PC端未响应，请检查网络和PC端");
            }
        }
    }

    @Override
    public void onRequestFaild(String errorNo, String errorMessage) {
        // For example, once step 3 has stored a non-empty ipList, a failure in step 4 or 2 reports
        // an unresponsive PC. Before that, it reports a network error.
        showFail(isPcStep() ? "PC端未响应，请检查网络和PC端" : "网络异常！");
    }

    @Override
    public void onNoConnect() {
        showFail(isPcStep() ? "PC端未响应，请检查网络和PC端" : "网络异常！");
    }

    /**
     * 已取到地址，失败的便是发往教室电脑的请求。
     */
    private boolean isPcStep() {
        return classDao.ipList != null && !classDao.ipList.equals("");
    }

    private void showFail(String message) {
        // The dialog is hidden before the detach check so it is never left showing.
        showProgress(false);
        if (getActivity() == null) {
            return;
        }
        tvState.setText(message);
        MessageUtils.showShortToast(getActivity(), message);
    }
}
