/*
 * A details pane for a single course showing its name, description, type label, optional large
 * image, completion data and a download or launch button. The course comes either from the
 * courseId argument, looked up in the Learning bean during onCreate, or from setCourse. update is
 * run after view injection and fills every view, or hides the pane when there is no course.
 * Completion status text is mapped to localized strings. SCORM 2004 courses also get a success
 * status row.
 */
package com.renrevo.fragments;

import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrevo.R;
import com.renrevo.models.Course;
import com.renrevo.models.CourseCompletion;
import com.renrevo.models.DownloadStatus;
import com.renrevo.models.Learning;
import com.renrevo.util.StringUtil;
import com.google.common.base.Strings;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_learning_details)
public class LearningDetailsFragment extends Fragment {

    @Bean
    Learning learning;

    @ViewById(R.id.largeIcon)
    ImageView largeIcon;

    @ViewById(R.id.courseType)
    TextView courseType;

    @ViewById(R.id.learningDetailsView)
    View learningDetailsView;

    @ViewById(R.id.learningDetailsName)
    TextView learningDetailsName;

    @ViewById(R.id.learningDetailsDescription)
    TextView learningDetailsDescription;

    @ViewById(R.id.completionInformation)
    View completionSection;

    @ViewById(R.id.completionStatusValue)
    TextView completionStatus;

    @ViewById(R.id.completionTimeSpentValue)
    TextView timeSpent;

    @ViewById(R.id.completionScoreValue)
    TextView completionScore;

    @ViewById(R.id.actionButton)
    Button actionButton;

    @ViewById(R.id.successStatusSection)
    View successStatusSection;

    @ViewById(R.id.completionSuccessStatusValue)
    TextView completionSuccessStatusValue;

    Course course;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // The id is stored as a Serializable and cast to String. Without arguments, course
            // stays null until setCourse is called.
            String courseId = (String) args.getSerializable("courseId");
            course = learning.getCourseById(courseId);

        }
    }

    @AfterViews
    public void update() {
        if (course != null) {
            learningDetailsView.setVisibility(View.VISIBLE);
            learningDetailsName.setText(course.getName());
            learningDetailsDescription.setText(course.getDescription());
            courseType.setText(course.getCourseType().getLabel());
            updateLargeImage();
            updateButtonText();
            updateCompletionInfo();
        } else if (learningDetailsView != null) {
            learningDetailsView.setVisibility(View.INVISIBLE);
        }
    }

    private void updateCompletionInfo() {
        CourseCompletion completion = course.getCompletion();
        // Courses with no completion, and courses for which isOther is true, hide the whole
        // completion section.
        if (completion == null || course.isOther()) {
            completionSection.setVisibility(View.GONE);
        } else {
            completionSection.setVisibility(View.VISIBLE);
            String completionStatusText = getLocalizedCompletionStatus(completion.getCompletionStatus());
            completionStatus.setText(StringUtil.capitalizeAll(completionStatusText));

            timeSpent.setText(completion.getPrettyFormattedTotalTime());
            String score = completion.getScore();
            // A score of "85" is shown as "85%". A null or empty score is shown without a sign.
            if (!Strings.isNullOrEmpty(score))
                score += "%";
            completionScore.setText(score);

            // The success section shows only for SCORM 2004 courses.
            if (course.isScorm2004()) {
                successStatusSection.setVisibility(View.VISIBLE);
                completionSuccessStatusValue.setText(getSuccessStatus(completion));
            } else {
                successStatusSection.setVisibility(View.GONE);
            }
        }
    }

    private String getSuccessStatus(CourseCompletion completion) {
        String successStatus = completion.getSuccessStatus();
        return successStatus != null ? StringUtil.capitalizeAll(successStatus) : "";
    }

    /**
     * Only "Not Attempted" is compared case-sensitively; the other labels ignore case, so
     * "INCOMPLETE" maps to in_progress. Any text that matches no label falls back to
     * not_attempted.
     */
    private String getLocalizedCompletionStatus(String completionStatusText) {
        int text = R.string.not_attempted;
        if (completionStatusText.equals("Not Attempted"))
            text = R.string.not_attempted;
        else if (completionStatusText.equalsIgnoreCase("In Progress") || completionStatusText.equalsIgnoreCase("incomplete"))
            text = R.string.in_progress;
        else if (completionStatusText.equalsIgnoreCase("Completed"))
            text = R.string.completed;
        else if (completionStatusText.equalsIgnoreCase("Passed"))
            text = R.string.passed;
        else if (completionStatusText.equalsIgnoreCase("Failed"))
            text = R.string.failed;

        return getString(text);
    }

    /**
     * The first block sets the label. The second block then decides whether the button is enabled
     * and its colour, so a downloaded course that is being deleted shows Launch but is greyed out
     * and disabled.
     */
    private void updateButtonText() {
        if (course.isDownloaded()) {
            actionButton.setText(R.string.launch);
            actionButton.setEnabled(true);
        } else {
            actionButton.setText(R.string.download);
        }

        if (course.isDeleting() || course.getDownloadStatus() == DownloadStatus.EXTRACTING) {
            actionButton.setEnabled(false);
            actionButton.setBackgroundResource(R.drawable.custom_btn_grey);
        } else {
            actionButton.setEnabled(true);
            actionButton.setBackgroundResource(R.drawable.custom_btn_blue);
        }
    }

    private void updateLargeImage() {
        if (course.isLargeImageProvided()) {
            largeIcon.setVisibility(View.VISIBLE);
            Uri largeImagePath = course.getLargeImagePath();
            largeIcon.setImageURI(largeImagePath);
        } else {
            largeIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on the UI thread. A later call to update replaces this label through updateButtonText.
     */
    @UiThread
    public void markCourseAsDownloading() {
        actionButton.setText(R.string.downloading);
        actionButton.setEnabled(false);
    }

    /**
     * Only stores the course; call update afterwards to redraw the views.
     */
    public void setCourse(Course course) {
        this.course = course;
    }
}
