/*
 * Wires the layout of XTZCountrolActivity to that activity. bind looks up each view by id through
 * the Finder, fills the two view fields, and attaches a click listener to twelve views that calls
 * the matching handler method on the target. unbind must come after bind. It clears only the two
 * fields and leaves the listeners on the views.
 */
package cn.com.belrovel.classroom.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.belrovel.R;

/**
 * T is bounded by XTZCountrolActivity, so bind can write its package-private fields and call its
 * package-private handlers directly.
 */
public class XTZCountrolActivity$$ViewBinder<T extends XTZCountrolActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, because each view is needed only long enough to
        // assign it or attach its listener.
        View view;
        // findRequiredView fails with the given description when the id is absent from the layout,
        // so a removed view is caught at bind time rather than as a later null.
        view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbar_title'");
        // castView converts the found View to the field's declared type (TextView here), and
        // reports the same description if the view has another type.
        target.toolbar_title = finder.castView(view, R.id.toolbar_title, "field 'toolbar_title'");
        view = finder.findRequiredView(source, R.id.tch_answer_img, "field 'loadImage'");
        target.loadImage = finder.castView(view, R.id.tch_answer_img, "field 'loadImage'");
        view = finder.findRequiredView(source, R.id.tch_answer, "method 'setAnswerBtn'");
        // The debouncing listener drops a second click that arrives before the main thread
        // re-enables clicks, so a double tap does not run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                // target is final so the anonymous listener can capture it; the click argument is
                // ignored and the handler takes no parameters.
                target.setAnswerBtn();
            }
        });
        view = finder.findRequiredView(source, R.id.tch_random, "method 'setSj'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.setSj();
            }
        });
        view = finder.findRequiredView(source, R.id.tch_pzty, "method 'setPzty'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.setPzty();
            }
        });
        view = finder.findRequiredView(source, R.id.tch_xtz, "method 'setXtz'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.setXtz();
            }
        });
        view = finder.findRequiredView(source, R.id.tch_page_pre_img, "method 'setPre'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.setPre();
            }
        });
        view = finder.findRequiredView(source, R.id.tch_page_next_img, "method 'setNext'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.setNext();
            }
        });
        view = finder.findRequiredView(source, R.id.tch_time, "method 'setTime'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.setTime();
            }
        });
        view = finder.findRequiredView(source, R.id.tch_start, "method 'setStart'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.setStart();
            }
        });
        view = finder.findRequiredView(source, R.id.tch_real, "method 'setReal'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.setReal();
            }
        });
        view = finder.findRequiredView(source, R.id.tch_fangda, "method 'setFd'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.setFd();
            }
        });
        view = finder.findRequiredView(source, R.id.tch_suoxiao, "method 'setSx'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.setSx();
            }
        });
        // The toolbar back button reaches the same setBtnGoBack that onKeyDown calls for the
        // hardware back key.
        view = finder.findRequiredView(source, R.id.toolbar_leftbtn, "method 'setBtnGoBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.setBtnGoBack();
            }
        });
    }

    /**
     * Only the two fields assigned in bind are reset, which lets the activity's views be released
     * after ButterKnife.unbind.
     */
    @Override
    public void unbind(T target) {
        target.toolbar_title = null;
        target.loadImage = null;
    }
}
