/*
 * Looks up the required xsda_webview view in the source and casts it into the target's field;
 * unbind clears that field again.
 */
package cn.com.belrovel.classroom.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.belrovel.R;
import cn.com.belrovel.utils.webview.VideoEnabledWebView;

public class WdtOkAnswerFragment$$ViewBinder<T extends WdtOkAnswerFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Throws if the layout has no view with this id.
    view = finder.findRequiredView(source, R.id.xsda_webview, "field 'xsda_webview'");
    target.xsda_webview = finder.castView(view, R.id.xsda_webview, "field 'xsda_webview'");
  }

  @Override public void unbind(T target) {
    target.xsda_webview = null;
  }
}
