/*
 * Saves the edited image through imageEditor.saveImage and, on success, hands it back to the
 * calling activity as a file Uri in the result Intent's data, using the activity's stored
 * resultCode, and then closes the editor. If one of the listed exceptions or errors is raised
 * during this, it is printed and the editor stays open with no message shown.
 */
package com.melratix.easypimpleremovereditor.beautyeditor;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import java.io.File;

class SaveClickListener implements View.OnClickListener {
    final LipColorActivity activity;

    SaveClickListener(LipColorActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View view) {
        try {
            // A failed write returns null: the activity stays open and no result is set.
            String savedPath = this.activity.imageEditor.saveImage();
            if (savedPath == null) {
                Toast.makeText(this.activity, "Please try again.", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent();
            // Uri.fromFile yields a file scheme Uri, which the caller reads through the result
            // Intent's getData.
            intent.setData(Uri.fromFile(new File(savedPath)));
            // The result is set before finish so it is delivered to the caller when this activity
            // closes.
            this.activity.setResult(this.activity.resultCode, intent);
            this.activity.finish();
        } catch (OutOfMemoryError outOfMemoryError) {
            outOfMemoryError.printStackTrace();
        } catch (ArrayIndexOutOfBoundsException arrayIndexOutOfBoundsException) {
            arrayIndexOutOfBoundsException.printStackTrace();
        } catch (ActivityNotFoundException activityNotFoundException) {
            activityNotFoundException.printStackTrace();
        } catch (Resources.NotFoundException notFoundException) {
            notFoundException.printStackTrace();
        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        } catch (StackOverflowError stackOverflowError) {
            stackOverflowError.printStackTrace();
        }
    }
}
