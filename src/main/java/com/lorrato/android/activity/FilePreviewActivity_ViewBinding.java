/*
 * Binds FilePreviewActivity's views the same way ButterKnife.bind does: the constructor finds each
 * id in the source view and casts it to the field's type, and unbind sets those same fields back
 * to null. unbind works once; a second call finds target already null and throws
 * IllegalStateException.
 */
package com.lorrato.android.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.yanjiabin.extendsringprogressbarlib.RingProgressBar;
import com.joanzapata.pdfview.PDFView;
import com.lorrato.android.R;

public class FilePreviewActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind clears it, which is how a repeated unbind is detected.
     */
    public FilePreviewActivity target;

    public FilePreviewActivity_ViewBinding(FilePreviewActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails, naming the quoted field, when the id is absent or its view
        // has another type, so the layout must contain every id below.
        target.backView = Utils.findRequiredViewAsType(source,R.id.setting_back,"field 'backView'", ImageView.class);
        target.actionView = Utils.findRequiredViewAsType(source,R.id.setting_action,"field 'actionView'", TextView.class);

        target.pdfView = Utils.findRequiredViewAsType(source,R.id.file_pdf,"field 'pdfView'",PDFView.class);
        target.pdfProgress = Utils.findRequiredViewAsType(source,R.id.file_progress,"field 'pdfProgress'", RingProgressBar.class);

        target.fileImage = Utils.findRequiredViewAsType(source,R.id.file_image,"field 'fileImage'", ImageView.class);

        target.videoView = Utils.findRequiredViewAsType(source,R.id.video_view,"field 'videoView'", VideoView.class);
        target.videoProgress = Utils.findRequiredViewAsType(source,R.id.video_progress,"field 'videoProgress'", RingProgressBar.class);

        target.fileRelative = Utils.findRequiredViewAsType(source,R.id.file_relative,"field 'fileRelative'", RelativeLayout.class);

        target.video_back = Utils.findRequiredViewAsType(source,R.id.video_back,"field 'video_back'", ImageView.class);
        target.video_layout = Utils.findRequiredViewAsType(source,R.id.video_layout,"field 'video_layout'", RelativeLayout.class);

        target.dataLinear = Utils.findRequiredViewAsType(source,R.id.data_linear,"field 'dataLinear'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        FilePreviewActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.backView = null;
        target.actionView = null;

        target.pdfView = null;
        target.pdfProgress = null;

        target.fileImage = null;

        target.videoView = null;
        target.videoProgress = null;

        target.fileRelative = null;

        target.video_back = null;
        target.video_layout = null;

        target.dataLinear = null;

        this.target = null;
    }
}
