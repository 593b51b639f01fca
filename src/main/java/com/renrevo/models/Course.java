package com.renrevo.models;

import android.net.Uri;

import com.renrevo.dao.DatabaseManager;
import com.renrevo.util.StringUtil;
import com.renrevo.util.URLUtil;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Objects;
import com.google.common.io.MoreFiles;
import com.google.common.io.RecursiveDeleteOption;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

@DatabaseTable
@JsonIgnoreProperties({"suspendData","tincanStatements"})
public class Course implements Comparable<Course>, Serializable{

    @DatabaseField(id = true)
    @JsonProperty("registration_id")
    private String registrationId;
    @DatabaseField private String activityId;

    // Not a database column, so it is null on a course read back from the table.
    private String id;
    @DatabaseField private String name;
    @DatabaseField private String description;
    @DatabaseField private String url;
    @DatabaseField private String type;

    // Required foreign row, refreshed automatically when a course is loaded; setCompletion stamps
    // it with this course's registration id.
    @DatabaseField(canBeNull = false, foreign = true, foreignAutoRefresh = true)
    private CourseCompletion completion;

    @DatabaseField private String learningStandard;

    @ForeignCollectionField( eager = false)
    ForeignCollection<SuspendData> suspendData;

    @ForeignCollectionField( eager = false)
    ForeignCollection<TincanStatement> tincanStatements;

    @DatabaseField private String courseOutputDir;
    @DatabaseField private String startingPage;

    // Stored column starting at AVAILABLE; delete puts it back to AVAILABLE.
    @DatabaseField
    private DownloadStatus downloadStatus = DownloadStatus.AVAILABLE;

    // downloadPercent, sideLoaded, scormSuspendData and deleting are runtime state only, not
    // columns.
    private int downloadPercent;

    private boolean sideLoaded;

    private Map<String,Object> scormSuspendData;
    private boolean deleting;

    @JsonProperty(required = false, value = "category")
    @DatabaseField private String category;

    @JsonProperty(required = false, value = "category_url")
    @DatabaseField private String categoryImageUrl;

    @DatabaseField private String objectives;

    public Course() {

    }

    public String getContentDirectory(){
        return String.format("file://%s", courseOutputDir);
    }

    public String getLaunchPage() {
        return getContentDirectory() + "/" + startingPage;
    }

    public DownloadStatus getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(DownloadStatus downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRegistrationId() {
        return registrationId;
    }

    public void setRegistrationId(String registrationId) {
        this.registrationId = registrationId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    // Returns the stored url after URLUtil's escaping, not the raw value passed to setUrl.
    public String getUrl() {
        return URLUtil.escapeFileDownloadUrl(url);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    // A null type is replaced by Course and kept in the field, so getCourseType also sees Course
    // afterwards; only the returned text is capitalized, the stored value is not.
    public String getType() {
        if (type == null){
            type = "Course";
        }
        return StringUtil.capitalize(type);
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDownloadPercent(int downloadPercent) {
        this.downloadPercent = downloadPercent;
    }

    public int getDownloadPercent() {
        return downloadPercent;
    }

    public String getStartingPage() {
        return startingPage;
    }

    public void setStartingPage(String startingPage) {
        this.startingPage = startingPage;
    }

    public CourseCompletion getCompletion() {
        return completion;
    }

    public ForeignCollection<SuspendData> getSuspendData() {
        return suspendData;
    }

    public void setSuspendData(ForeignCollection<SuspendData> suspendData) {
        this.suspendData = suspendData;
    }

    // The completion must be non-null, and it receives whatever registrationId this course holds
    // at call time, so set the registration id first.
    public void setCompletion(CourseCompletion completion) {
        completion.setRegistrationId(registrationId);
        this.completion = completion;
    }

    // Case-insensitive ordering by name; both names must be non-null.
    @Override
    public int compareTo(Course another) {
        return this.name.toLowerCase().compareTo(another.name.toLowerCase());
    }

    // Equal when registration ids match, both null included, whatever the other fields hold; an
    // instance of a subclass never equals a plain Course.
    @Override
    public boolean equals(Object o) {
        if (o == null || (getClass() != o.getClass())) return false;
        return Objects.equal(this.registrationId, ((Course)o).registrationId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.registrationId);
    }

    @Override
    public String toString() {
        return "Course{" +
                "id='" + id + '\'' +
                ", registrationId='" + registrationId + '\'' +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", url='" + url + '\'' +
                ", type='" + type + '\'' +
                '}';
    }

    // A completion that needs sync is not yet synced.
    public void setSyncStatus(boolean needsSync) {
        // Needs a completion attached.
        getCompletion().setSynced(!needsSync);
    }

    public void setScormSuspendData(Map<String, Object> scormSuspendData) {
        this.scormSuspendData = scormSuspendData;
    }

    public Map<String, Object> getScormSuspendData() {
        return scormSuspendData;
    }

    // True when the activity id contains claro or authr anywhere; a null id gives false.
    public boolean isClaro() {
        return (activityId != null ) && (activityId.contains("claro") || activityId.contains("authr"));
    }

    // Looks for files only once DOWNLOADED; the bare name thumb_large is tried before
    // thumb_large.png.
    public boolean isLargeImageProvided() {
        if (downloadStatus == DownloadStatus.DOWNLOADED){
            File courseDirectory = new File(courseOutputDir);
            return imageExists(courseDirectory, "thumb_large")
                    || imageExists(courseDirectory, "thumb_large.png");
        } else {
            return false;
        }
    }

    // Checks neither download status nor whether the fallback exists, so when thumb_large is
    // absent it returns a Uri for thumb_large.png regardless.
    public Uri getLargeImagePath() {
        File courseDirectory = new File(courseOutputDir);
        File imageFile;

        if (imageExists(courseDirectory, "thumb_large")){
            imageFile = new File(courseDirectory, "thumb_large");
        } else {
            imageFile = new File(courseDirectory, "thumb_large.png");
        }
        return Uri.fromFile(imageFile);
    }

    private boolean imageExists(File courseDirectory, String pathName) {
        File imageFile = new File(courseDirectory, pathName);
        return imageFile.exists();
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getLearningStandard() {
        return learningStandard;
    }

    public void setLearningStandard(String learningStandard) {
        this.learningStandard = learningStandard;
    }

    public boolean isTinCan() {
        return isLearningStandard("tincan");
    }

    public boolean isScorm(){
        return isLearningStandard("scorm");
    }

    // Comparison is exact, so scorm2004 satisfies this check but not isScorm.
    public boolean isScorm2004() {
        return isLearningStandard("scorm2004");
    }

    public boolean isOther(){
        return isLearningStandard("other");
    }

    // Exact, case-sensitive match; a null standard never matches.
    private boolean isLearningStandard(String standardName) {
        return learningStandard != null && learningStandard.equals(standardName);
    }

    // Needs tincanStatements to be non-null.
    public void addStatement(String statement) {
        tincanStatements.add(new TincanStatement(this, statement));
    }

    public ForeignCollection<TincanStatement> getTincanStatements() {
        return tincanStatements;
    }

    // Does nothing unless startingPage is set. Files go first; an IOException there is only
    // printed, and the database row is still deleted. The in-memory fields are then cleared, so
    // isDownloaded turns false and the status reads AVAILABLE.
    public void delete() {
        if (isDownloaded()){
            File courseDirectory = new File(courseOutputDir);
            System.out.println("file = " + courseDirectory);
            try {
                MoreFiles.deleteRecursively(courseDirectory.toPath(), RecursiveDeleteOption.ALLOW_INSECURE);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Second attempt on the directory itself, which matters when the recursive delete
            // threw partway; its result is ignored.
            courseDirectory.delete();
            DatabaseManager.getInstance().deleteCourse(this);
            completion = null;
            startingPage = null;
            setSuspendData(null);
            setScormSuspendData(null);
            downloadStatus = DownloadStatus.AVAILABLE;
        }
    }

    public void setSideLoaded(boolean sideLoaded) {
        this.sideLoaded = sideLoaded;
    }

    public boolean isSideLoaded() {
        return sideLoaded;
    }

    public void setCourseOutputDir(String courseOutputDir) {
        this.courseOutputDir = courseOutputDir;
    }

    public String getCourseOutputDir() {
        return courseOutputDir;
    }

    // Judged by startingPage, not by downloadStatus.
    public boolean isDownloaded() {
        return startingPage != null;
    }

    public CourseType getCourseType() {
        return CourseType.fromLMSType(type);
    }

    // This and isInProgress dereference the completion, so one must be attached.
    public boolean isCompleted() {
        return getCompletion().isCompleted();
    }

    public boolean isInProgress() {
        return getCompletion().isInProgress();
    }

    public boolean isDeleting() {
        return deleting;
    }

    public void setDeleting(boolean deleting) {
        this.deleting = deleting;
    }

    public boolean isDownloading() {
        return downloadStatus == DownloadStatus.DOWNLOADING;
    }

    // True while deleting, downloading or extracting.
    public boolean canNotBeLaunchedOrDownloaded() {
        return isDeleting()
                || isDownloading()
                || downloadStatus == DownloadStatus.EXTRACTING;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategoryImageUrl() {
        return categoryImageUrl;
    }

    public void setCategoryImageUrl(String categoryImageUrl) {
        this.categoryImageUrl = categoryImageUrl;
    }

    // Objectives live in one joined string column and are split again on each read, so
    // getObjectives builds a new list every call.
    public void setObjectives(List<String> objectives) {
        this.objectives = StringUtil.join(objectives);
    }

    public List<String> getObjectives() {
        return StringUtil.splitByDelimiter(objectives);
    }
}
