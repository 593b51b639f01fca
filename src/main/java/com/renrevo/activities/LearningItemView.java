/*
 * A list row showing one course's name, description and download state. bind fills the texts and
 * colours them by download and completion state, then sets up the round progress button and the
 * action icon. The action icon shows play for downloaded courses and download otherwise. The
 * progress look follows the course status: a percentage ring while downloading, an animated
 * indeterminate ring while deleting, extracting or queued, and the course type's icon with no
 * progress in any other state.
 */
package com.renrevo.activities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrevo.R;
import com.renrevo.models.Course;
import com.renrevo.models.DownloadStatus;
import com.f2prateek.progressbutton.ProgressButton;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.learning_item)
public class LearningItemView extends LinearLayout {
    @ViewById(R.id.learningDescription)
    TextView learningDescription;

    @ViewById(R.id.learningName)
    TextView learningName;

    @ViewById(R.id.icon)
    ProgressButton progressIcon;

    @ViewById(R.id.courseActionIcon)
    ImageView courseActionIcon;

    @ViewById(R.id.quickCourseAction)
    View quickCourseAction;

    public LearningItemView(Context context) {
        super(context);
    }

    public void bind(Course course) {
        learningName.setText(course.getName());
        learningDescription.setText(course.getDescription());

        setTextColor(course);

        updateDownloadProgress(course);

        if (course.isDownloaded()) {
            courseActionIcon.setImageResource(R.drawable.ic_action_play_over_video);
            progressIcon.setInnerSize(0);
        }else{
            courseActionIcon.setImageResource(R.drawable.ic_action_download);
        }
    }

    private void updateDownloadProgress(Course course) {
        final int imageIcon = course.getCourseType().getImageIcon(course.isDownloaded());

        // DOWNLOADING is tested before isDeleting, so a course reporting both shows the percentage
        // ring. Example: 0% gives a grey ring drawn at 100, and 37% gives a blue ring at 37.
        if (course.getDownloadStatus() == DownloadStatus.DOWNLOADING) {
            int downloadPercent = course.getDownloadPercent();

            // The value 100 is passed only to draw the full circle in grey; the real progress is
            // still zero.
            if(downloadPercent == 0) {
                //This will make it show a full grey circle.
                updateDownloadProgress(R.drawable.progress_indicator_top, R.color.grey, 100);
            }
            else {
                updateDownloadProgress(R.drawable.progress_indicator_top, R.color.blue, downloadPercent);
            }
        } else if (course.isDeleting()) {
            makeIndeterminate();
        } else if(course.getDownloadStatus() == DownloadStatus.EXTRACTING){
            makeIndeterminate();
        } else if(course.getDownloadStatus() == DownloadStatus.QUEUED){
            makeIndeterminate();
        } else {
            // Idle courses get progress 0 and their type icon. The helper also stops animation,
            // which matters because rows are recycled and may still be spinning from an earlier
            // indeterminate bind.
            updateDownloadProgress(imageIcon, R.color.blue, 0);
        }
    }

    private void makeIndeterminate() {
        progressIcon.setProgress(0);
        progressIcon.setCircleColor(Color.GRAY);
        progressIcon.setShadowDrawable(getResources().getDrawable(R.drawable.progress_indicator_top));
        progressIcon.setUnpinnedDrawable(getResources().getDrawable(R.drawable.progress_indicator_top));
        progressIcon.setBackground(getResources().getDrawable(R.drawable.progress_indicator_background));
        progressIcon.setAnimationSpeed(5);
        progressIcon.setAnimationStripWidth(45);
        progressIcon.startAnimating();
    }

    /**
     * Negative percentages leave the button untouched. Every other value sets the same drawable as
     * both the shadow and unpinned image and stops any indeterminate animation, so switching from
     * spinning to a fixed ring needs only this call.
     */
    private void updateDownloadProgress(int imageIcon, int progressColor, int downloadPercent) {
        if(downloadPercent >= 0) {
            progressIcon.setProgress(downloadPercent);
            progressIcon.setProgressColor(getResources().getColor(progressColor));
            Drawable drawable = getResources().getDrawable(imageIcon);
            progressIcon.setShadowDrawable(drawable);
            progressIcon.setUnpinnedDrawable(drawable);
            progressIcon.stopAnimating();
        }
    }

    /**
     * Downloaded courses get black text, and the description turns green when the completion
     * status starts with "Completed" or "Passed". startsWith is called on that status directly, so
     * downloaded courses need a non-null completion and status. Courses that are not downloaded
     * stay grey.
     */
    private void setTextColor(Course course) {
        if (course.isDownloaded()) {
            learningName.setTextColor(Color.BLACK);
            learningDescription.setTextColor(Color.BLACK);
            String completionStatus = course.getCompletion().getCompletionStatus();

            if(completionStatus.startsWith("Completed") || completionStatus.startsWith("Passed")) {
                learningDescription.setTextColor(Color.GREEN);
            }

        } else {
            learningName.setTextColor(Color.GRAY);
            learningDescription.setTextColor(Color.GRAY);
        }
    }
}
