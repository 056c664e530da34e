/*
 * Builds a grid of image thumbnails: either a picker where the user adds pictures from the gallery
 * or the camera, or a read-only display of a fixed list of image paths. The mode depends on
 * whether setImgs gave a list before initView runs. With no list, the grid starts with an add
 * button, and gallery and camera results go through addSelect, which puts each thumbnail ahead of
 * that button. With a list, thumbnails are laid out in order, and tapping one opens MyGallery at
 * that picture. Each thumbnail's tag holds its source path, and getSelected reads paths back from
 * those tags.
 */
package com.dornetec.nx5syz.comm.widget;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.dornetec.nx5syz.R;
import com.dornetec.nx5syz.comm.util.ContextUtil;
import com.dornetec.nx5syz.comm.util.StorageUtil;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.OnActivityResult;
import com.googlecode.androidannotations.annotations.ViewById;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/*
 * 多图片选择器 
 */
@EFragment(R.layout.widget_img_selector_frgmt)
public class ImageSelectorFrgmt extends Fragment {
    /**
     * Target file for the pending camera shot. It is static, so onCameraResult reads whatever the
     * most recent openCamera call set, across all instances of this fragment.
     */
    private static File                sTempFile    = null;
    /**
     * Shared loading options: a placeholder shows while loading, images are cached on disc but not
     * in memory, and bitmaps are decoded as RGB_565 (2 bytes per pixel).
     */
    private static DisplayImageOptions sDispImgOpts = new DisplayImageOptions.Builder()
                                                            .showImageOnLoading(R.drawable.app_bg_img)
                                                            .cacheInMemory(false)
                                                            .cacheOnDisc(true)
                                                            .bitmapConfig(Bitmap.Config.RGB_565)
                                                            .build();
    @ViewById(R.id.imgs_gl)
    GridLayout                         imgsGL;
    @ViewById
    View                               rootV;

    /**
     * Thumbnail edge in dip, converted to pixels in createItem; a change affects only items
     * created after it.
     */
    private int                        ivSize       = 87; // dip
    /**
     * Maximum number of picked images, checked each time the add button is pressed.
     */
    private int                        imgCount     = 9;
    /**
     * A null list means picker mode; a non-null list set before initView means display mode, and
     * MyGallery is then given this list.
     */
    private ArrayList<String>          imgUriList;         // 用于图片查看器对图片装载

    /**
     * Runs once the views are injected, so setImgs must come before this to get display mode.
     */
    @AfterViews
    void initView() {
        if (imgUriList == null) {
            addAddBtn();
        }
        else {
            // In display mode the root background is removed and the grid is cleared before the
            // thumbnails are added in list order.
            rootV.setBackgroundDrawable(null);
            imgsGL.removeAllViews();
            int s = imgUriList.size();
            for (int i = 0; i < s; i++) {
                addSelect(imgUriList.get(i));
            }
        }
    }

    /**
     * The grid is empty and the list is null at this point, so createItem sizes this button at
     * 70dip rather than ivSize.
     */
    private void addAddBtn() {
        ImageView i = createItem();
        i.setImageResource(R.drawable.widget_icon_add_img);
        i.setOnClickListener(onSelect);
        imgsGL.addView(i);
    }

    public static ImageSelectorFrgmt build() {
        return ImageSelectorFrgmt_.builder().build();
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // 打开相机的Intent
        File f = StorageUtil.getOwnFilesDir(getActivity(), ".wsyz");
        // A random UUID name keeps each shot from overwriting an earlier one.
        sTempFile = new File(f, UUID.randomUUID() + ".jpg"); // 用来保存相机拍照后的图片文件。
        // EXTRA_OUTPUT makes the camera write the full image to this file, so onCameraResult reads
        // the file rather than the result Intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(ImageSelectorFrgmt.sTempFile));
        startActivityForResult(intent, RequestCode.toCamera); // 以请求码REQUEST_CODE_CAMERA去打开相机
    }

    /**
     * The picker returns a content Uri in the result Intent's data, which getPath resolves to a
     * file path.
     */
    private void openGallery() {
        Intent intent = new Intent();
        intent.setType("image/*"); // 开启Pictures画面Type设定为image
        intent.setAction(Intent.ACTION_GET_CONTENT); // 使用Intent.ACTION_GET_CONTENT这个Action
        startActivityForResult(intent, RequestCode.toGallery); // 取得相片后返回本画面
    }

    /**
     * resultCode is not checked; only a null Intent skips adding.
     */
    @OnActivityResult(RequestCode.toGallery)
    void onGalleryResult(int resultCode, Intent data) {
        if (data != null) {
            String path = getPath(data.getData());
            addSelect(path);
        }
    }

    /**
     * The image is added only if the temp file exists on disk, whatever resultCode says.
     */
    @OnActivityResult(RequestCode.toCamera)
    void onCameraResult(int resultCode, Intent data) {
        if (sTempFile != null && sTempFile.exists()) {
            addSelect(sTempFile.getAbsolutePath());
        }
    }

    /**
     * Turns a content Uri into a file path through the DATA column. A Uri that nothing resolves
     * gives null, and addSelect ignores an empty or null result.
     */
    private String getPath(Uri uri) {
        String[] projection = { MediaStore.Images.Media.DATA };
        Cursor cursor = getActivity().managedQuery(uri, projection, null, null, null);
        if (cursor == null || !cursor.moveToFirst()) return null;
        // getColumnIndexOrThrow throws IllegalArgumentException if the provider has no DATA
        // column.
        return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
    }

    /**
     * 添加一张图片，容器tag包含的源路径代表一个图片。
     * 
     * @param path
     */
    private void addSelect(String path) {
        if (TextUtils.isEmpty(path)) return;
        ImageView tmpIv = createItem();
        tmpIv.setOnClickListener(onImgClick);
        tmpIv.setTag(path);
        // 装入图片
        String imgUrl;
        if (path.startsWith("/")) {
            imgUrl = "file://" + path;
        }
        else {
            imgUrl = path;
        }
        ImageLoader.getInstance().displayImage(imgUrl, tmpIv, sDispImgOpts);
        // 插入到最后的添加按钮之前
        if (imgUriList == null || imgUriList.isEmpty()) {
            int count = imgsGL.getChildCount();
            // In picker mode the add button is always last, so inserting at count - 1 puts the
            // image before it: [add] with count 1 inserts at 0, giving [img, add].
            imgsGL.addView(tmpIv, count - 1);
        }
        else {
            imgsGL.addView(tmpIv);
        }
    }

    /**
     * Returns the tag paths of every child except the last, which is taken to be the add button.
     * For example, three images plus the button give a child count of 4, so i runs 0 to 2 and
     * three paths come back.
     */
    public List<String> getSelected() {
        int count = imgsGL.getChildCount();
        List<String> uris = new ArrayList<String>(count);
        for (int i = 0; i < count - 1; i++) { // 最后一个是add按钮，不能算入
            View child = imgsGL.getChildAt(i);
            Object tag = child.getTag();
            if (tag instanceof String) {
                uris.add(tag.toString());
            }
        }
        return uris;
    }

    /**
     * Call this before the views are built, since createItem reads ivSize when each item is made.
     */
    public void setImageViewSize(int dip) {
        ivSize = dip;
    }

    public void setImageCount(int count) {
        imgCount = count;
    }

    private ImageView createItem() {
        ImageView i = new ImageView(getActivity());
        i.setScaleType(ScaleType.FIT_XY);
        i.setAdjustViewBounds(false);
        int margin = 2;
        int marginInPx = ContextUtil.dipToPixels(getActivity(), margin);

        // For example, the first item in picker mode is the add button at 70dip; every later item,
        // and every item in display mode, uses ivSize (87dip by default).
        int size = imgsGL.getChildCount() == 0 && imgUriList == null ? 70 : ivSize; // 70为天加号图片按钮的大小
        size = ContextUtil.dipTopx(getActivity(), size);

        // Each cell is a fixed square with a 2dip margin on every side, centred within its grid
        // cell.
        GridLayout.LayoutParams glp = new GridLayout.LayoutParams();
        glp.height = size;
        glp.width = size;
        glp.bottomMargin = marginInPx;
        glp.setGravity(Gravity.CENTER);
        glp.leftMargin = marginInPx;
        glp.rightMargin = marginInPx;
        glp.topMargin = marginInPx;

        i.setLayoutParams(glp);
        return i;
    }

    /**
     * In display mode a tap opens MyGallery at the tapped image. In picker mode a tap asks for
     * confirmation, then removes the thumbnail.
     */
    private OnClickListener onImgClick  = new OnClickListener() {
                                            @Override
                                            public void onClick(final View v) {
                                                // 将Tag包含的值当初 文件路径
                                                if (imgUriList != null && !imgUriList.isEmpty()) {// 查看已有图片
                                                    // The tag is the same string object taken from
                                                    // imgUriList in initView, so indexOf finds its
                                                    // position.
                                                    MyGallery.start(getActivity(),
                                                            imgUriList, imgUriList.indexOf(v.getTag()));
                                                }
                                                else {
                                                    // 单纯移除
                                                    AlertDialog ad = new Builder(getActivity())
                                                            .setTitle("删除确认")
                                                            .setMessage("您确定删除这张图片么？")
                                                            .setNegativeButton("取消", null)
                                                            .setPositiveButton("确定",
                                                                    new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(
                                                                                DialogInterface dialog,
                                                                                int which) {
                                                                            // Removing the view also drops its path from
                                                                            // getSelected and frees a slot under imgCount.
                                                                            imgsGL.removeView(v);
                                                                        }
                                                                    })
                                                            .create();
                                                    ad.show();
                                                }
                                            }
                                        };
    private OnClickListener onSelect    = new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                int count = imgsGL.getChildCount();
                                                // count - 1 is the number of images, not counting
                                                // the add button. With imgCount 9, nine images make
                                                // count 10 and 9 < 9 fails, so no menu appears.
                                                if (count - 1 < imgCount) { // 保证至少有一个加按钮
                                                    DialogInterface.OnClickListener lis = new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                            // The item index follows the order of the array
                                                            // below: 0 is the gallery, 1 is the camera.
                                                            if (id == 0) {
                                                                openGallery();
                                                            }
                                                            else if (id == 1) {
                                                                openCamera();
                                                            }
                                                        }
                                                    };
                                                    new Builder(getActivity()).setItems(
                                                            new String[] { "图库", "拍照" }, lis).show();
                                                }
                                            }
                                        };

    /**
     * Must be called before initView to select display mode; onImgClick and addSelect also read
     * this list afterwards.
     */
    public void setImgs(ArrayList<String> urlList) {
        imgUriList = urlList;
    }

    /*
     * 请求码
     */
    public static interface RequestCode {
        int toGallery = 1;
        int toCamera = 2;
        int cutImg = 3;
    }

}
