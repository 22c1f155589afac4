/*
 * Lists the device's images in a grid, newest first, lets the user toggle any number of them, and
 * uploads the chosen paths through ControlDao. onCreate fills images once from MediaStore before
 * the adapter is attached. The inner PhotoAdapter reads images and selected directly, so these two
 * lists are the state shared by the click handler and the grid. Tapping a row toggles its path in
 * selected and refreshes the send label and the grid; the send button starts the upload, and the
 * overridden request callbacks hide the progress indicator and report the result.
 */
package cn.com.belrovel.utils.select_photo;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.belrovel.GridinfoApplication;
import cn.com.belrovel.My_BaseActivity;
import cn.com.belrovel.R;
import cn.com.belrovel.classroom.dao.ControlDao;

import com.jeremy.arad.Arad;
import com.jeremy.arad.utils.MessageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 拍照讨论：列出手机里的图片，勾选后上传到电脑端展示。
 */
public class MediaChoseActivity extends My_BaseActivity {
    private GridView media_grid;
    private TextView media_send;
    private ControlDao dao;
    /**
     * File paths in display order; only loadImages writes to it, so it stays empty when the query
     * returns no cursor.
     */
    private List<String> images = new ArrayList<String>();
    /**
     * Chosen paths in the order they were tapped; membership is by string equality, so rows with
     * equal paths share one checked state.
     */
    private ArrayList<String> selected = new ArrayList<String>();
    private PhotoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.media_chose_activity);
        ((TextView) findViewById(R.id.toolbar_title)).setText("选择图片");
        media_grid = (GridView) findViewById(R.id.media_grid);
        media_send = (TextView) findViewById(R.id.media_send);
        dao = new ControlDao(this);
        loadImages();
        adapter = new PhotoAdapter();
        media_grid.setAdapter(adapter);
        media_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = images.get(position);
                if (selected.contains(path)) {
                    selected.remove(path);
                } else {
                    selected.add(path);
                }
                // The label carries the current count, e.g. after taps on two different rows it
                // reads 发送(2).
                media_send.setText("发送(" + selected.size() + ")");
                // Redraws the rows so each checkbox is bound again from selected.
                adapter.notifyDataSetChanged();
            }
        });
        media_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    //手机相册中的图片，新的在前
    private void loadImages() {
        // Only the DATA column is projected, so index 0 below is the file path.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            String path = cursor.getString(0);
            // Rows whose path is null, or whose file no longer exists, are skipped.
            if (path != null && new File(path).exists()) {
                images.add(path);
            }
        }
        cursor.close();
    }

    private void send() {
        // With nothing chosen, a toast is shown and no upload starts.
        if (selected.isEmpty()) {
            MessageUtils.showShortToast(this, "请选择图片");
            return;
        }
        showProgress(true);
        GridinfoApplication app = (GridinfoApplication) getApplication();
        // Passes the classroom PC address held by the application, the stored uid and bjid, the
        // number of paths and the paths themselves.
        dao.uploadImage(app.getIp(), Arad.preferences.getString("uid"), selected.size(),
                Arad.preferences.getString("bjid"), selected);
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        // Only request code 42 hides the progress and closes the screen; any other code leaves
        // both as they are.
        if (requestCode == 42) {
            showProgress(false);
            MessageUtils.showShortToast(this, "上传成功");
            finish();
        }
    }

    @Override
    public void onRequestFaild(String errorNo, String errorMessage) {
        showProgress(false);
        MessageUtils.showShortToast(this, "上传失败");
    }

    @Override
    public void onNoConnect() {
        showProgress(false);
        MessageUtils.showShortToast(this, "无法连接教室电脑");
    }

    class PhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows keep their old image and check state, so both are set again below on
            // every bind.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.media_chose_item, parent, false);
            }
            ImageView img = (ImageView) convertView.findViewById(R.id.media_item_img);
            CheckBox check = (CheckBox) convertView.findViewById(R.id.media_item_check);
            String path = images.get(position);
            // Thumbnails are decoded at 200 by 200 and center-cropped to fill the cell.
            Arad.imageLoader.load(new File(path)).resize(200, 200).centerCrop().into(img);
            check.setChecked(selected.contains(path));
            return convertView;
        }
    }
}
