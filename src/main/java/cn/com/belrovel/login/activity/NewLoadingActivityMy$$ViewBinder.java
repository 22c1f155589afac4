/*
 * Binds the single guide_picture image view into the loading activity's mShowPicture field on bind
 * and clears that field on unbind.
 */
package cn.com.belrovel.login.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.com.belrovel.R;

public class NewLoadingActivityMy$$ViewBinder<T extends NewLoadingActivityMy> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.guide_picture, "field 'mShowPicture'");
    target.mShowPicture = finder.castView(view, R.id.guide_picture, "field 'mShowPicture'");
  }

  @Override public void unbind(T target) {
    target.mShowPicture = null;
  }
}
