/*
 * Wires AnswerExercisesFragment's view fields to views in its layout and clears them again. bind
 * looks each id up as a required view in source, casts it to the field's type and assigns it to
 * the target. The description string passed with each lookup names the field, and the lookup
 * helpers use that string when a view is absent or of the wrong type. lay_nodata also gets a
 * ButterKnife debouncing click listener that calls target.refresh(). unbind nulls the same
 * fourteen fields that bind sets, so the fragment keeps no view references after teardown.
 */
package cn.com.belrovel.classroom.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.belrovel.R;
import cn.com.belrovel.utils.listview.ListViewOfScrollView;

public class AnswerExercisesFragment$$ViewBinder<T extends AnswerExercisesFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each cast takes the view found just before it.
        View view;
        view = (View) finder.findRequiredView(source, R.id.tj_ok_answer, "field 'tj_ok_answer'");
        target.tj_ok_answer= (TextView) finder.castView(view, R.id.tj_ok_answer, "field 'tj_ok_answer'");
        view = (View) finder.findRequiredView(source, R.id.exercises_msg, "field 'exercises_msg'");
        target.exercises_msg= (TextView) finder.castView(view, R.id.exercises_msg, "field 'exercises_msg'");
        view = (View) finder.findRequiredView(source, R.id.no_answer, "field 'no_answer'");
        target.no_answer=(LinearLayout) finder.castView(view, R.id.no_answer, "field 'no_answer'");
        view = (View) finder.findRequiredView(source, R.id.no_answer_title, "field 'no_answer_title'");
        target.no_answer_title= (TextView) finder.castView(view, R.id.no_answer_title, "field 'no_answer_title'");
        view = (View) finder.findRequiredView(source, R.id.no_answer_name, "field 'no_answer_name'");
        target.no_answer_name= (TextView) finder.castView(view, R.id.no_answer_name, "field 'no_answer_name'");
        // This lookup's description names the refresh method as well, because the same view also
        // receives a click listener.
        view = (View) finder.findRequiredView(source, R.id.lay_nodata, "field 'lay_nodata' and method 'refresh'");
        target.lay_nodata=(LinearLayout) finder.castView(view, R.id.lay_nodata, "field 'lay_nodata'");
        // DebouncingOnClickListener drops clicks that arrive while an earlier one is still being
        // handled, so a quick double tap starts only one refresh.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.refresh();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.scrollview_parent, "field 'scrollViewParent'");
        target.scrollViewParent = (ScrollView) finder.castView(view, R.id.scrollview_parent, "field 'scrollViewParent'");
        view = (View) finder.findRequiredView(source, R.id.tch_answer_tempLinerLayout, "field 'tch_answer_tempLinerLayout'");
        target.tch_answer_tempLinerLayout = (LinearLayout) finder.castView(view, R.id.tch_answer_tempLinerLayout, "field 'tch_answer_tempLinerLayout'");
        view = (View) finder.findRequiredView(source, R.id.Dt_answer, "field 'Dt_answer'");
        // Dt_answer is cast to the ListViewOfScrollView type that the fragment's field declares.
        target.Dt_answer = (ListViewOfScrollView) finder.castView(view, R.id.Dt_answer, "field 'Dt_answer'");
        // The layout id txt_nodata_faild is bound to the field named nodata; the description
        // string uses the field name.
        view = (View) finder.findRequiredView(source, R.id.txt_nodata_faild, "field 'nodata'");
        target.nodata = (TextView) finder.castView(view, R.id.txt_nodata_faild, "field 'nodata'");
        view = (View) finder.findRequiredView(source, R.id.go_gone1, "field 'go_gone1'");
        target.go_gone1 = (TextView) finder.castView(view, R.id.go_gone1, "field 'go_gone1'");
        view = (View) finder.findRequiredView(source, R.id.go_gone2, "field 'go_gone2'");
        target.go_gone2 = (TextView) finder.castView(view, R.id.go_gone2, "field 'go_gone2'");
        view = (View) finder.findRequiredView(source, R.id.nodata_img, "field 'nodata_img'");
        target.nodata_img = (ImageView) finder.castView(view, R.id.nodata_img, "field 'nodata_img'");
        view = (View) finder.findRequiredView(source, R.id.open_pc, "field 'open_pc'");
        target.open_pc = (TextView) finder.castView(view, R.id.open_pc, "field 'open_pc'");
    }

    @Override
    public void unbind(T target) {
        target.tj_ok_answer =null;
        target.exercises_msg =null;
        target.no_answer =null;
        target.no_answer_title =null;
        target.no_answer_name =null;
        target.lay_nodata =null;
        target.scrollViewParent =null;
        target.tch_answer_tempLinerLayout =null;
        target.Dt_answer =null;
        target.nodata =null;
        target.go_gone1=null;
        target.go_gone2=null;
        target.nodata_img=null;
        target.open_pc=null;
    }
}
