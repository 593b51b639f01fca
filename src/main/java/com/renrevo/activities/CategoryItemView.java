/*
 * List row for one category. bind shows the category text with its first letter capitalised. If an
 * image file for that category exists on disk, it decodes the file and sets it as the row's image.
 */
package com.renrevo.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.renrevo.R;
import com.renrevo.util.FileSystemService;

import java.io.File;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.springframework.util.StringUtils;

@EViewGroup(R.layout.category_item)
public class CategoryItemView extends TableLayout {

    @ViewById(R.id.categoryLabel)
    TextView category;


    @ViewById(R.id.categoryImage)
    ImageView categoryImage;


    @Bean
    FileSystemService fileSystemService;



    public CategoryItemView(Context context) {
        super(context);
    }

    public void bind(String categoryText) {
        category.setText(StringUtils.capitalize(categoryText));
        File imgFile = fileSystemService.getCategoryDownloadPath(categoryText);
        // With no file, the image view is left unchanged, so the row keeps whatever image it
        // already shows.
        if(imgFile != null && imgFile.exists()){
            Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            categoryImage.setImageBitmap(myBitmap);
        }
    }


}
