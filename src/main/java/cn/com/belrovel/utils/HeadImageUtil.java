/*
 * Shows the current user's avatar in an ImageView as a size-by-size, centre-cropped circle,
 * preferring a local file whose path is saved per uid, else the address saved under "headimage-ty"
 * or "headimage" as the application's isTY flag selects.
 */
package cn.com.belrovel.utils;

import android.widget.ImageView;

import cn.com.belrovel.GridinfoApplication;

import com.jeremy.arad.Arad;
import com.jeremy.arad.support.picasso.CircleTransform;

import java.io.File;

public class HeadImageUtil {
    /**
     * 本地的地址
     */
    public static String localUrl = "";

    public static void loadImg(GridinfoApplication app, int size, ImageView userImage) {
        // The uid is read first to build the key, so uid "42" looks up "42_img"; a missing entry
        // yields the empty default.
        String path = Arad.preferences.getString(Arad.preferences.getString("uid") + "_img", "");
        if (!path.equals("")) {
            File localFile = new File(path);
            // A stored path can outlive its file, so existence is checked before loading, and a
            // missing file falls back to the saved address.
            if (localFile.exists()) {
                if (app.isTY) {
                    // Skipping the memory cache makes a replaced image at the same path load
                    // afresh.
                    Arad.imageLoader.load(localFile)
                            .resize(size, size)
                            .skipMemoryCache()
                            .centerCrop()
                            .transform(new CircleTransform()).into(userImage);
                } else {
                    Arad.imageLoader.load(localFile)
                            .resize(size, size)
                            .skipMemoryCache()
                            .centerCrop()
                            .transform(new CircleTransform()).into(userImage);
                }
            } else {
                if (app.isTY) {
                    Arad.imageLoader.load(Arad.preferences.getString("headimage-ty")).resize(size, size).skipMemoryCache()
                            .centerCrop()
                            .transform(new CircleTransform()).into(userImage);
                } else {
                    Arad.imageLoader.load(Arad.preferences.getString("headimage")).resize(size, size).skipMemoryCache()
                            .centerCrop()
                            .transform(new CircleTransform()).into(userImage);
                }
            }
        } else {
            // With no stored path, the same isTY choice of saved address applies as for a missing
            // file.
            if (app.isTY) {
                Arad.imageLoader.load(Arad.preferences.getString("headimage-ty")).resize(size, size).skipMemoryCache()
                        .centerCrop()
                        .transform(new CircleTransform()).into(userImage);
            } else {
                Arad.imageLoader.load(Arad.preferences.getString("headimage")).resize(size, size).skipMemoryCache()
                        .centerCrop()
                        .transform(new CircleTransform()).into(userImage);
            }
        }
    }
}
