/*
 * Shows the device's images or videos in a grid, lets the user tick up to nine of them, and
 * returns their file paths to the caller as the activity result. onCreate reads the mode from the
 * "from" extra and wires the back and send views. It then fills the shared photos list from
 * MediaStore, either at once when storage permission is already held or later in
 * onRequestPermissionsResult. The same photos list backs the ImagePickerAdapter, so a loader that
 * runs after the adapter exists calls notifyDataSetChanged. onSelect is called back by the
 * adapter; it flips an entry's checked flag and keeps selectedPhotos and selectedCount in step.
 */
package com.lorrato.android.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lorrato.android.R;
import com.lorrato.android.entity.PhotoInfo;

import app.adapter.ImagePickerAdapter;
import app.base.BaseActivity;

import java.util.ArrayList;

public class ImagePickerActivity extends BaseActivity implements ImagePickerAdapter.OnSelectListener {
    public GridView imageGrid;
    public ImagePickerAdapter adapter;
    /**
     * Any value other than 0 makes onCreate and onRequestPermissionsResult load videos, but the
     * title text is set only for 0 and 1.
     */
    public int pickType=0;//0:表示选择图片  1:表示选择视频
    /**
     * Mirrors selectedPhotos.size(), and onSelect keeps it between 0 and 9.
     */
    public int selectedCount=0;
    public TextView sendButton;
    public TextView settingAction;
    /**
     * Every loaded entry, in query order, and each load appends to it. The adapter is built on
     * this same list, so new entries appear after notifyDataSetChanged.
     */
    public ArrayList<PhotoInfo> photos=new ArrayList<>();
    /**
     * Ticked entries in the order they were ticked; the send button returns their paths.
     */
    public ArrayList<PhotoInfo> selectedPhotos=new ArrayList<>();
    public LinearLayout backView;
    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView( R.layout.img_picker_layout);
        // Defaults to 0, so a launch without the extra picks images.
        pickType=getIntent().getIntExtra("from",0);
        imageGrid=(GridView)findViewById(R.id.img_picker);
        backView=(LinearLayout)findViewById(R.id.back_view);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        settingAction=(TextView)findViewById(R.id.setting_action);
        if(pickType==0){
            settingAction.setText("请选择图片");
        }else if(pickType==1){
            settingAction.setText("请选择视频");
        }
        sendButton=(TextView)findViewById(R.id.photo_send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Paths keep the order of selection. With nothing ticked, an empty list is still
                // returned with RESULT_OK.
                ArrayList<String> imgs=new ArrayList<>();
                for(PhotoInfo pf:selectedPhotos){
                    imgs.add(pf.getPath());
                }
                Intent intent = new Intent();
                // The caller must read the result under this exact key spelling.
                intent.putExtra("reslut_path", imgs);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        if(pickType==0){
            settingAction.setText("请选择图片");
        }else if(pickType==1){
            settingAction.setText("请选择视频");
        }
        // When permission is already held, the list fills before the adapter exists, so the
        // loaders skip the notify and the adapter starts with the full list.
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED){
            if(pickType==0) {
                loadImages();
            }else{
                loadVideos();
            }
        } else {
            // Request code 2001 is matched in onRequestPermissionsResult, which does the load once
            // permission is granted.
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE},2001);
        }
        // On the permission-request path the list is still empty here; the later load fills it and
        // notifies this adapter.
        adapter=new ImagePickerAdapter(this, photos);
        adapter.setOnSelectListener(this);
        imageGrid.setAdapter(adapter);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Re-checks the permission itself instead of reading grantResults, so the load runs only
        // if write access is now granted.
        if(requestCode==2001&&ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED){
            if(pickType==0) {
                loadImages();
            }else{
                loadVideos();
            }
        }
    }

    /**
     * Turns milliseconds into clock text, and any part under a second is dropped. For example,
     * 3725000 ms gives 3725 s, 62 min and 1 h, so the result is "1:02:05"; 65000 ms gives "01:05".
     */
    public String formatDuration(int duration) {
        int seconds = duration / 1000;

        int minutes = seconds / 60;
        int hours = minutes / 60;
        if (hours > 0) {
            return String.format("%d:%02d:%02d", hours, minutes % 60, seconds % 60);
        }
        return String.format("%02d:%02d", minutes % 60, seconds % 60);
    }

    /**
     * Returns the live selection list itself, not a copy, as a raw ArrayList.
     */
    public static ArrayList getSelectedPhotos(ImagePickerActivity imagePickerActivity) {
        return imagePickerActivity.selectedPhotos;
    }

    @Override
    public void onSelect(int position) {
        Log.i("onItemClick",""+position);
        // position indexes the photos list that the adapter shows.
        PhotoInfo pf = photos.get(position);
        if(!pf.getChecked()){
            // Adding is allowed while 0 to 8 are selected; a tenth tick only shows the toast and
            // changes no state.
            if(selectedCount<9) {
                ++selectedCount;
                // In this branch the flag was false, so this sets it to true.
                pf.setChecked(!pf.getChecked());
                selectedPhotos.add(pf);
            }else{
                Toast.makeText(this,"最多选择9张",Toast.LENGTH_SHORT).show();
            }
        }else{
            --selectedCount;
            pf.setChecked(!pf.getChecked());
            // Matches on path, not identity. If several entries match, the last one wins. If none
            // match, only the count and the flag change.
            int index=-1;
            for(int i=0;i<selectedPhotos.size();i+=1){
                if(selectedPhotos.get(i).getPath().equals(pf.getPath())){
                    index=i;
                }
            }
            if(index!=-1)
            selectedPhotos.remove(index);
        }
        // The label, such as "3/9发送", is refreshed on every tap, including a rejected one.
        sendButton.setText(selectedCount+"/9发送");
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }

    public final void loadImages(){
        // Only DATA and DISPLAY_NAME are read; DATE_ADDED (proj[2]) is used to sort newest first.
        String[] proj={MediaStore.Images.Media.DATA,MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED,MediaStore.Images.Media._ID,MediaStore.Images.Media.SIZE};
        // managedQuery leaves the cursor's lifecycle to the activity, so it is not closed here.
        Cursor cursor=managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,proj,null,null,proj[2]+" DESC");
        if(cursor.moveToFirst()){
            do{
                // The path column is required (OrThrow); the name uses the plain lookup.
                String path=cursor.getString(cursor.getColumnIndexOrThrow(proj[0]));
                String name=cursor.getString(cursor.getColumnIndex(proj[1]));
                PhotoInfo photoInfo=new PhotoInfo(path,name,0L,false);
                photoInfo.setIsVideo(false);
                photos.add(photoInfo);
            }while (cursor.moveToNext());
        }
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }

    public void loadVideos(){
        String[] videoColums={MediaStore.Video.VideoColumns.DATA,
                MediaStore.Video.VideoColumns.DISPLAY_NAME,MediaStore.Video.VideoColumns._ID
                ,MediaStore.Video.VideoColumns.DURATION};
        // Videos are sorted by file path (DATA) in descending order, not by date.
        Cursor cursor=managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,videoColums,null,null,videoColums[0]+ " DESC");
        if(cursor.moveToFirst()){
            do {
                // Get the field values
                String videoPath=cursor.getString(cursor.getColumnIndexOrThrow(videoColums[0]));
                // MediaStore gives the duration in milliseconds, which formatDuration turns into
                // display text.
                int duration=cursor.getInt(cursor.getColumnIndex(videoColums[3]));
                String name=cursor.getString(cursor.getColumnIndex(videoColums[1]));
                String durationStr= formatDuration(duration);
                PhotoInfo photoInfo=new PhotoInfo(videoPath,name,0L,false);
                photoInfo.setDuration(durationStr);
                photoInfo.setIsVideo(true);
                photos.add(photoInfo);
            } while (cursor.moveToNext());
        }
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }
}
