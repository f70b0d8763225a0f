/*
 * Displays an editable copy of a photo scaled to fit the view, and turns face landmark lists into
 * paths, masks and bitmaps for cheek, eye, lip and foundation effects. The constructor makes three
 * independent mutable copies of the source: resultBitmap is what onDraw shows and saveImage
 * writes, workBitmap supplies pixels for region bitmaps, and overlayBitmap feeds the magnifier and
 * is merged into the result by commitOverlay. Callers fill the public point lists and then call
 * the build and setup methods. Each of these turns points into paths in image coordinates, takes a
 * bounding rectangle, shifts the path to that rectangle's origin, allocates matching bitmaps or
 * pixel arrays and sets a ready flag. onSizeChanged must run with a positive size before drawing,
 * because it creates the image-to-view matrix that onDraw and the magnifier depend on.
 */
package com.melratix.easypimpleremovereditor.beautylib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.melratix.easypimpleremovereditor.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class PimpleRemoveView extends View {
    public int scaleFactor;
    public boolean eyeLensBuilt;
    public boolean touchDirty;
    public Canvas lensCanvas;
    public Canvas eyeLensCanvas;
    public Rect leftEyeBounds;
    public Rect rightEyeBounds;
    private TouchState touchState;
    public FaceResult faceResult;

    /**
     * Side of the square lens bitmaps, in image pixels. It is set from the left eye outline height
     * on the first setupEyeLens call while autoFit is true. onDraw uses half of it as the radius
     * of the lens preview circle.
     */
    public int eyeLensSize;
    public Path innerLipPath;
    public Canvas lipCanvas;

    public Point leftEyeCenter;
    public Point rightEyeCenter;
    public boolean eyeLensReady;
    public boolean lipReady;
    private Rect leftEyeOutlineRect;
    public Rect rightEyeRect;
    public Rect rightEyeRectExpanded;
    public Path primaryLassoPath;
    public Path secondaryLassoPath;
    public Path leftEyePath;
    /**
     * Rectangle, in image coordinates, that primaryLassoPath was shifted by, so the path can be
     * drawn into a bitmap of this size.
     */
    public Rect primaryLassoBounds;
    public Rect secondaryLassoBounds;
    public Rect leftEyeRect;
    public Bitmap lipBitmap;
    public Rect lipRect;
    public int[] lipPixels;
    public Paint lipColorPaint;
    public Paint clearPaint;
    public Paint lipLayerPaint;
    /**
     * Set by buildMask only after both cheek paths, bitmaps and pixel arrays exist. A failed or
     * skipped build leaves the earlier value.
     */
    public boolean maskReady;
    public boolean boundsReady;
    private Rect rightEyeOutlineRect;
    public Rect leftEyeRectExpanded;
    private Rect touchAreaRect;
    private Rect touchRect;
    public Bitmap leftCheekBitmap;
    public Canvas leftCheekCanvas;
    public Bitmap rightCheekBitmap;
    public Canvas rightCheekCanvas;
    public boolean foundationReady;
    /**
     * Marker sets read by onDraw. A null set is skipped, and lensMarkers entries draw magnifiers
     * at their view coordinates.
     */
    private HashSet<SpotMarker> lensMarkers;
    private HashSet<SpotMarker> spotMarkers;
    public Paint foundationLayerPaint;

    public Paint blushLayerPaint;

    /**
     * Scratch rectangles and matrix reused by drawLensAt on every draw, so no objects are
     * allocated while drawing.
     */
    private RectF sourceRectF;
    private Matrix inverseMatrix;
    private Rect viewRectInt;
    public int[] leftCheekPixels;
    private RectF maskRectF;
    public Bitmap eyeLensMask;
    public Bitmap eyeLensImage;
    private Context context;
    /**
     * Half the side of the view-space square that drawLensAt samples around the touch point.
     */
    private int blurRadius;

    public int[] rightCheekPixels;
    public Path rightCheekPath;
    public Rect rightCheekRect;
    public Rect leftCheekRect;
    public Bitmap leftEyeRegionBitmap;
    public Bitmap rightEyeRegionBitmap;
    private Bitmap sourceBitmap;

    /**
     * Maps image pixels to view pixels with a uniform scale and a centring shift. It stays null
     * until the view has a positive size.
     */
    public Matrix imageMatrix;
    public List<FaceLandmark> leftCheekPoints;
    public List<FaceLandmark> rightCheekPoints;
    public List<FaceLandmark> innerLipPoints;
    public List<FaceLandmark> outerLipPoints;
    public Bitmap leftLensBitmap;
    public Bitmap rightLensBitmap;
    public Path cornerTopLeft;
    public Path cornerTopRight;
    public Path cornerBottomRight;
    public Path cornerBottomLeft;
    public Paint fillPaint;
    public Paint xferPaint;
    public boolean selectionStarted;
    /**
     * Landmarks used for the left eye region. secondaryPoints plays the same part for the right
     * eye, and both are also used for the lasso and foundation cut paths.
     */
    public List<FaceLandmark> primaryPoints;
    public List<FaceLandmark> secondaryPoints;
    /**
     * Allocated only while null, so it keeps the size of the contentRect seen on the first
     * buildRegionPaths call that gets this far.
     */
    public int[] blurPixels;
    public Rect contentRect;
    public Canvas blurCanvas;
    public Bitmap blurredBitmap;
    public Path leftEyeCutPath;
    public Path rightEyeCutPath;
    public Paint blurPaint;
    public Paint blurMaskPaint;
    public Path outerLipPath;
    public Paint imagePaint;
    private Paint strokePaint;
    public Paint eyeOverlayPaint;
    private Paint markerPaint;
    private List<FaceLandmark> tempPoints;
    public Path leftCheekPath;

    /**
     * resultBitmap is the on-screen and saved image. workBitmap is read for region pixels and
     * colours. overlayBitmap is the magnifier source and is copied onto resultBitmap by
     * commitOverlay.
     */
    public Bitmap resultBitmap;
    public Canvas resultCanvas;
    public Bitmap workBitmap;
    public Bitmap overlayBitmap;
    public Canvas overlayCanvas;
    public Path lipCutPath;
    Path outlinePath;
    /**
     * While true, the next setupEyeLens call derives eyeLensSize and then clears this flag, so the
     * size is computed only once.
     */
    public boolean autoFit = true;
    public Path rightEyePath;
    /**
     * Each buildEyeLens call appends a copy of the new eye path, taken before the path is shifted
     * to its bounds, so these lists grow with every call.
     */
    public List<Path> primaryEyePathList = new ArrayList<Path>();
    public List<Path> secondaryEyePathList = new ArrayList<Path>();
    public int[] eyeLensMaskPixels;

    /**
     * Allocates paints, point lists and the three working bitmaps. Every ready flag starts false,
     * so callers must run the matching build method before using a region.
     */
    public PimpleRemoveView(Context context, Bitmap sourceBitmap) {
        super(context);
        this.maskReady = false;
        this.foundationReady = false;
        this.selectionStarted = false;
        this.boundsReady = false;
        this.eyeLensReady = false;
        this.lipReady = false;
        this.imagePaint = new Paint();
        this.lensCanvas = new Canvas();
        this.touchState = new TouchState();
        this.context = context;
        this.sourceBitmap = sourceBitmap;
        this.imagePaint.setFilterBitmap(true);
        this.fillPaint = new Paint();
        this.xferPaint = new Paint();
        (this.strokePaint = new Paint()).setAntiAlias(true);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeWidth(1.0f);
        this.strokePaint.setColor(Color.BLACK);
        (this.eyeOverlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG)).setColor(2147450704);
        this.eyeOverlayPaint.setStyle(Paint.Style.FILL);
        (this.markerPaint = new Paint()).setColor(Color.WHITE);
        this.markerPaint.setStrokeWidth(3.0f);
        this.markerPaint.setStyle(Paint.Style.FILL);
        this.markerPaint.setAntiAlias(true);
        this.primaryPoints = new ArrayList<FaceLandmark>();
        this.secondaryPoints = new ArrayList<FaceLandmark>();
        this.tempPoints = new ArrayList<FaceLandmark>();
        this.leftCheekPoints = new ArrayList<FaceLandmark>();
        this.rightCheekPoints = new ArrayList<FaceLandmark>();
        this.innerLipPoints = new ArrayList<FaceLandmark>();
        this.outerLipPoints = new ArrayList<FaceLandmark>();
        this.touchDirty = false;
        this.eyeLensBuilt = false;
        // Bitmap.copy returns a new ARGB_8888 bitmap each time. Drawing on resultBitmap or
        // overlayBitmap leaves the other copies and the source untouched.
        this.resultBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        this.resultCanvas = new Canvas(this.resultBitmap);
        this.workBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        this.overlayBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        this.overlayCanvas = new Canvas(this.overlayBitmap);
    }

    // Scales the source image to fit the view and centers it.
    private void fitImageToView(final int width, final int height) {
        if (width > 0 && height > 0) {
            final float imageWidth = this.sourceBitmap.getWidth();
            final float imageHeight = this.sourceBitmap.getHeight();
            // The smaller ratio makes the whole image fit. Example: a 1080x1920 view and a
            // 2000x1000 image give min(0.54, 1.92) = 0.54, so the image becomes 1080x540. It is
            // then shifted by (0, (1920 - 540) / 2) = (0, 690) to centre it vertically.
            final float scale = Math.min(width / imageWidth, height / imageHeight);
            (this.imageMatrix = new Matrix()).reset();
            this.imageMatrix.postScale(scale, scale);
            this.imageMatrix.postTranslate((width - imageWidth * scale) / 2.0f, (height - imageHeight * scale) / 2.0f);
            this.invalidate();
        }
    }

    // Draws a magnified copy of the area around the touch point into one of two corner rectangles.
    private void drawLensAt(final Canvas canvas, final int x, final int y) {
        // Picks which of the two corner rectangles shows the magnified copy. When the point enters
        // the rectangle in use, the lens switches to the other one. Otherwise the current choice
        // is kept. With both flags false, as after construction, the final branch selects
        // touchAreaRect.
        if (this.touchAreaRect.contains(x, y) && this.touchState.isErasing) {
            this.touchState.isErasing = false;
            this.touchState.isDragging = true;
        } else if (this.touchRect.contains(x, y) && this.touchState.isDragging) {
            this.touchState.isErasing = true;
            this.touchState.isDragging = false;
        } else if (this.touchState.isErasing) {
            this.touchState.isErasing = true;
            this.touchState.isDragging = false;
        } else if (this.touchState.isDragging) {
            this.touchState.isErasing = false;
            this.touchState.isDragging = true;
        } else {
            this.touchState.isErasing = true;
            this.touchState.isDragging = false;
        }
        // Builds a view-space square of side 2 * blurRadius whose top-left corner is the point
        // minus blurRadius, clamped at zero. Example: blurRadius 100 and x 40 give left 0 and
        // right 200, so the square keeps its size but is no longer centred.
        final int blurRadius = this.blurRadius;
        int top = 0;
        int left;
        if (x >= blurRadius) {
            left = x - blurRadius;
        } else {
            left = 0;
        }
        if (y >= blurRadius) {
            top = y - blurRadius;
        }
        final RectF sourceRectF = this.sourceRectF;
        sourceRectF.left = left;
        sourceRectF.top = top;
        sourceRectF.right = left + blurRadius * 2;
        sourceRectF.bottom = top + blurRadius * 2;
        // Inverting the image matrix maps the view square into source bitmap pixels, which
        // drawBitmap needs as its source rectangle.
        this.imageMatrix.invert(this.inverseMatrix);
        this.inverseMatrix.mapRect(this.maskRectF, this.sourceRectF);
        final RectF maskRectF = this.maskRectF;
        final float maskLeft = maskRectF.left;
        // Each edge check shifts the rectangle back inside the bitmap and keeps its size. Example:
        // left -30 and right 170 become left 0 and right 200.
        if (maskLeft < 0.0f) {
            maskRectF.right -= maskLeft;
            maskRectF.left = 0.0f;
        }
        final float maskTop = maskRectF.top;
        if (maskTop < 0.0f) {
            maskRectF.bottom -= maskTop;
            maskRectF.top = 0.0f;
        }
        final float right = maskRectF.right;
        final float imageWidth = this.sourceBitmap.getWidth();
        if (right > imageWidth) {
            maskRectF.left -= maskRectF.right - this.sourceBitmap.getWidth();
            this.maskRectF.right = this.sourceBitmap.getWidth();
        }
        final float bottom = maskRectF.bottom;
        final float imageHeight = this.sourceBitmap.getHeight();
        if (bottom > imageHeight) {
            maskRectF.top -= maskRectF.bottom - this.sourceBitmap.getHeight();
            this.maskRectF.bottom = this.sourceBitmap.getHeight();
        }
        // drawBitmap takes an integer source Rect, so the float rectangle is rounded into
        // viewRectInt.
        this.maskRectF.round(this.viewRectInt);
        // The magnifier reads overlayBitmap rather than resultBitmap, so it shows the overlay
        // contents under the touch point.
        if (this.touchState.isErasing) {
            canvas.drawBitmap(this.overlayBitmap, this.viewRectInt, this.touchAreaRect, this.imagePaint);
        }
        else {
            canvas.drawBitmap(this.overlayBitmap, this.viewRectInt, this.touchRect, this.imagePaint);
        }
    }

    /**
     * Prepares fill and SRC_IN paints and builds the lasso paths from sampled landmarks. Each path
     * is shifted by its bounds so it sits at the origin of a bitmap of that size. The secondary
     * lasso is built only when the primary list also has points.
     */
    public void startSelection() {
        this.selectionStarted = true;
        this.xferPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        this.fillPaint.setColor(Color.WHITE);
        this.fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.fillPaint.setAntiAlias(true);
        if (this.primaryPoints != null && this.primaryPoints.size() != 0) {
            this.primaryLassoPath = EffectUtils.buildPath(FaceLandmark.sample(this.primaryPoints, 2, 20, false));
            this.primaryLassoBounds = EffectUtils.getBounds(this.primaryLassoPath, this.workBitmap, 5);
            this.primaryLassoPath.offset(-this.primaryLassoBounds.left, -this.primaryLassoBounds.top);
            if (this.secondaryPoints != null && this.secondaryPoints.size() != 0) {
                this.secondaryLassoPath = EffectUtils.buildPath(FaceLandmark.sample(this.secondaryPoints, 2, 20, false));
                this.secondaryLassoBounds = EffectUtils.getBounds(this.secondaryLassoPath, this.workBitmap, 5);
                this.secondaryLassoPath.offset(-this.secondaryLassoBounds.left, -this.secondaryLassoBounds.top);
            }
        }
    }

    // The argument (1 to 4) selects which landmarks are dropped and how the paths are scaled.
    public void buildMask(int mode) {
        int blurSize;
        // Blur radius is one twelfth of the face width, using integer division. Example: a
        // 600-pixel face gives 50. Without a face result it defaults to 50.
        if (this.faceResult != null) {
            blurSize = this.faceResult.getBounds().width()/12;
        } else {
            blurSize = 50;
        }
        // Both cheek lists must be non-empty. Otherwise nothing is built and maskReady keeps its
        // previous value.
        if (this.leftCheekPoints != null && this.leftCheekPoints.size() != 0 && this.rightCheekPoints != null && this.rightCheekPoints.size() != 0) {
            final ArrayList<FaceLandmark> leftPoints = new ArrayList<>();
            leftPoints.addAll(this.leftCheekPoints);
            final ArrayList<FaceLandmark> rightPoints = new ArrayList<>();
            rightPoints.addAll(this.rightCheekPoints);
            final FaceResult faceResult = this.faceResult;
            if (faceResult != null && leftPoints.size() == 0 && faceResult.getLeftCheekPoints().size() != 0) {
                leftPoints.addAll(this.faceResult.getLeftCheekPoints());
            }
            // Modes 3 and 4 use every landmark, mode 2 drops the first, and mode 1 drops the first
            // and last. Any other mode leaves leftCheekPath as it was from an earlier call. The
            // index-based pivots below then refer to the shortened list.
            if (leftPoints.size() == 0) {
                this.leftCheekPath = new Path();
            }
            else if (mode != 3 && mode != 4) {
                if (mode == 2) {
                    leftPoints.remove(0);
                    this.leftCheekPath = EffectUtils.buildPath(leftPoints);
                }
                else if (mode == 1) {
                    leftPoints.remove(0);
                    leftPoints.remove(leftPoints.size() - 1);
                    this.leftCheekPath = EffectUtils.buildPath(leftPoints);
                }
            }
            else {
                this.leftCheekPath = EffectUtils.buildPath(leftPoints);
            }
            // Bounds come from the path in image coordinates. The path is then moved to the rect
            // origin so it matches the leftCheekBitmap, which has the rect's size.
            this.leftCheekRect = EffectUtils.getBounds(this.leftCheekPath, this.workBitmap, blurSize);
            this.leftCheekPath.offset(-this.leftCheekRect.left, -this.leftCheekRect.top);
            // The previous cheek bitmap is recycled before the field is replaced.
            if (this.leftCheekBitmap != null) {
                this.leftCheekBitmap.recycle();
            }
            this.leftCheekBitmap = Bitmap.createBitmap(this.leftCheekRect.width(), this.leftCheekRect.height(), Bitmap.Config.ARGB_8888);
            // Returning here leaves maskReady unchanged and skips the right cheek entirely.
            if (this.leftCheekBitmap == null || this.leftCheekBitmap.isRecycled()) {
                return;
            }
            this.leftCheekCanvas = new Canvas(this.leftCheekBitmap);
            this.blurPaint = new Paint();
            // The same blurSize serves as the blur radius and as the third getBounds argument for
            // both cheeks.
            this.blurPaint.setMaskFilter(new BlurMaskFilter(blurSize, BlurMaskFilter.Blur.NORMAL));
            final Matrix leftMatrix = new Matrix();
            if (leftPoints.size() != 0) {
                if (mode == 4) {
                    // Shrinks the region path about a pivot placed between landmarks 1 and 3. The
                    // pivot is relative to leftCheekRect, because the path was already offset to that
                    // origin. Example: p1.x = 100, p3.x = 180 and leftCheekRect.left = 60 give a
                    // pivot x of 110 - 60 = 50.
                    leftMatrix.setScale(0.45f, 0.65f, (leftPoints.get(1).getPoint().x + (leftPoints.get(3).getPoint().x - leftPoints.get(1).getPoint().x) / 8.0f) - this.leftCheekRect.left, leftPoints.get(3).getPoint().y + (leftPoints.get(1).getPoint().y - leftPoints.get(3).getPoint().y) / 4.0f - this.leftCheekRect.top);
                }
                else if (mode == 2) {
                    // Mode 2 pivot lies a quarter of the way from landmark 1 to landmark 3 in x,
                    // and halfway between them in y. Example: p1 (100, 300) and p3 (180, 260) give
                    // (120, 280) before subtracting the rect origin.
                    leftMatrix.setScale(0.45f, 0.55f, (leftPoints.get(1).getPoint().x + (leftPoints.get(3).getPoint().x - leftPoints.get(1).getPoint().x) / 4.0f) - this.leftCheekRect.left, leftPoints.get(3).getPoint().y + (leftPoints.get(1).getPoint().y - leftPoints.get(3).getPoint().y) / 2.0f - this.leftCheekRect.top);
                }
                else if (mode == 1) {
                    // Mode 1 pivot is the x midpoint of landmarks 0 and 2 at landmark 0's y. The
                    // path shrinks to 65% wide and 50% high around it.
                    leftMatrix.setScale(0.65f, 0.5f, (leftPoints.get(0).getPoint().x + (leftPoints.get(2).getPoint().x - leftPoints.get(0).getPoint().x) / 2.0f) - this.leftCheekRect.left, leftPoints.get(0).getPoint().y - this.leftCheekRect.top);
                }
                else if (mode == 3) {
                    // Mode 3 pivot is a third of the way from landmark 1 to landmark 4 in x, at
                    // landmark 1's y.
                    leftMatrix.setScale(0.45f, 0.55f, (leftPoints.get(1).getPoint().x + (leftPoints.get(4).getPoint().x - leftPoints.get(1).getPoint().x) / 3.0f) - this.leftCheekRect.left, leftPoints.get(1).getPoint().y - this.leftCheekRect.top);
                }
            }
            // With an empty list or an unlisted mode the matrix stays identity, so the path is
            // left unscaled.
            this.leftCheekPath.transform(leftMatrix);
            this.blushLayerPaint = new Paint();
            // One int per pixel of the cheek rectangle, in row-major order with a stride of the
            // rect width.
            this.leftCheekPixels = new int[this.leftCheekRect.width() * this.leftCheekRect.height()];
            if (rightPoints.size() == 0 && this.faceResult != null && this.faceResult.getRightCheekPoints().size() != 0) {
                rightPoints.addAll(this.faceResult.getRightCheekPoints());
            }
            if (rightPoints.size() == 0) {
                this.rightCheekPath = new Path();
            }
            else if (mode != 3 && mode != 4) {
                if (mode == 2) {
                    rightPoints.remove(0);
                    this.rightCheekPath = EffectUtils.buildPath(rightPoints);
                }
                else if (mode == 1) {
                    rightPoints.remove(0);
                    rightPoints.remove(rightPoints.size() - 1);
                    this.rightCheekPath = EffectUtils.buildPath(rightPoints);
                }
            }
            else {
                this.rightCheekPath = EffectUtils.buildPath(rightPoints);
            }
            this.rightCheekRect = EffectUtils.getBounds(this.rightCheekPath, this.workBitmap, blurSize);
            this.rightCheekPath.offset(-this.rightCheekRect.left, -this.rightCheekRect.top);
            this.rightCheekBitmap = Bitmap.createBitmap(this.rightCheekRect.width(), this.rightCheekRect.height(), Bitmap.Config.ARGB_8888);
            if (this.rightCheekBitmap == null || this.rightCheekBitmap.isRecycled()) {
                return;
            }
            this.rightCheekCanvas = new Canvas(this.rightCheekBitmap);
            final Matrix rightMatrix = new Matrix();
            if (rightPoints.size() != 0) {
                if (mode == 4) {
                    // Uses the same pivot formulas as the left side, written as p1.x minus a
                    // fraction of (p1.x - p3.x), which gives the same value.
                    rightMatrix.setScale(0.45f, 0.65f, rightPoints.get(1).getPoint().x - (rightPoints.get(1).getPoint().x - rightPoints.get(3).getPoint().x) / 8.0f - this.rightCheekRect.left, rightPoints.get(3).getPoint().y + (rightPoints.get(1).getPoint().y - rightPoints.get(3).getPoint().y) / 4.0f - this.rightCheekRect.top);
                }
                else if (mode == 2) {
                    rightMatrix.setScale(0.45f, 0.55f, rightPoints.get(1).getPoint().x - (rightPoints.get(1).getPoint().x - rightPoints.get(3).getPoint().x) / 4.0f - this.rightCheekRect.left, rightPoints.get(3).getPoint().y + (rightPoints.get(1).getPoint().y - rightPoints.get(3).getPoint().y) / 2.0f - this.rightCheekRect.top);
                }
                else if (mode == 1) {
                    rightMatrix.setScale(0.65f, 0.5f, rightPoints.get(0).getPoint().x - (rightPoints.get(0).getPoint().x - rightPoints.get(2).getPoint().x) / 2.0f - this.rightCheekRect.left, rightPoints.get(0).getPoint().y - this.rightCheekRect.top);
                }
                else if (mode == 3) {
                    rightMatrix.setScale(0.45f, 0.55f, rightPoints.get(1).getPoint().x - (rightPoints.get(1).getPoint().x - rightPoints.get(4).getPoint().x) / 3.0f - this.rightCheekRect.left, rightPoints.get(1).getPoint().y - this.rightCheekRect.top);
                }
            }
            this.rightCheekPath.transform(rightMatrix);
            this.rightCheekPixels = new int[this.rightCheekRect.width() * this.rightCheekRect.height()];
            // Reached only after both cheek bitmaps were created, so maskReady guarantees both
            // paths, rects, bitmaps and pixel arrays.
            this.maskReady = true;
        }
    }

    public void buildEyeLens() {
        this.eyeLensBuilt = true;
        this.xferPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        if (this.primaryPoints != null && this.primaryPoints.size() != 0) {
            // Eye outlines use a curved path built from sampled landmarks, while the lasso and cut
            // paths elsewhere use straight-segment paths.
            this.leftEyePath = EffectUtils.buildCurvedPath(FaceLandmark.sample(this.primaryPoints, 2, 20));
            this.primaryEyePathList.add(new Path(this.leftEyePath));
            this.leftEyeRect = EffectUtils.getBounds(this.leftEyePath, this.workBitmap);
            // Both region bitmaps are built only when both point lists are non-empty. The left
            // path and rect are still replaced when only the primary list has points.
            if (this.secondaryPoints != null && this.secondaryPoints.size() != 0) {
                this.rightEyePath = EffectUtils.buildCurvedPath(FaceLandmark.sample(this.secondaryPoints, 2, 20));
                this.secondaryEyePathList.add(new Path(this.rightEyePath));
                this.rightEyeRect = EffectUtils.getBounds(this.rightEyePath, this.workBitmap);
                // fillPaint gets the average workBitmap colour inside each eye rect just before
                // that eye's region is drawn, so each eye gets its own colour.
                this.fillPaint.setColor(EffectUtils.averageColor(this.workBitmap, this.leftEyeRect));
                this.leftEyeRegionBitmap = Bitmap.createBitmap(this.leftEyeRect.width(), this.leftEyeRect.height(), Bitmap.Config.ARGB_8888);
                // drawRegion receives the path still in image coordinates. The shift to the rect
                // origin happens only after both regions are drawn.
                EffectUtils.drawRegion(this.lensCanvas, this.leftEyePath, this.leftEyeRect, this.workBitmap, this.leftEyeRegionBitmap, this.fillPaint);
                this.fillPaint.setColor(EffectUtils.averageColor(this.workBitmap, this.rightEyeRect));
                this.rightEyeRegionBitmap = Bitmap.createBitmap(this.rightEyeRect.width(), this.rightEyeRect.height(), Bitmap.Config.ARGB_8888);
                EffectUtils.drawRegion(this.lensCanvas, this.rightEyePath, this.rightEyeRect, this.workBitmap, this.rightEyeRegionBitmap, this.fillPaint);
                this.leftEyePath.offset(-this.leftEyeRect.left, -this.leftEyeRect.top);
                this.rightEyePath.offset(-this.rightEyeRect.left, -this.rightEyeRect.top);
            }
        }
    }

    /**
     * Both calls share tempPoints as the second argument. boundsReady is set without checking
     * whether either list has points.
     */
    public void computeEyeBounds() {
        this.leftEyeBounds = EffectUtils.computeBounds(this.primaryPoints, this.tempPoints, this.sourceBitmap);
        this.rightEyeBounds = EffectUtils.computeBounds(this.secondaryPoints, this.tempPoints, this.sourceBitmap);
        this.boundsReady = true;
    }

    public void setupEyeLens() {
        if (this.primaryPoints == null || this.primaryPoints.size() == 0) {
            return;
        }
        if (this.secondaryPoints == null || this.secondaryPoints.size() == 0) {
            return;
        }
        this.primaryLassoPath = EffectUtils.buildPath(this.primaryPoints);
        this.secondaryLassoPath = EffectUtils.buildPath(this.secondaryPoints);
        this.leftEyeOutlineRect = EffectUtils.getBounds(this.primaryLassoPath, this.workBitmap);
        this.rightEyeOutlineRect = EffectUtils.getBounds(this.secondaryLassoPath, this.workBitmap);
        // Example: a left eye outline 40 pixels tall gives a lens size of 60. Later calls keep
        // that size even if the outline changes.
        if (this.autoFit) {
            this.autoFit = false;
            this.eyeLensSize = (int)(this.leftEyeOutlineRect.height() * 1.5f);
        }
        // Centres are created only while null, so a centre set earlier is kept across calls.
        if (this.leftEyeCenter == null && this.leftEyeOutlineRect != null) {
            this.leftEyeCenter = new Point(this.leftEyeOutlineRect.centerX(), this.leftEyeOutlineRect.centerY());
        }
        // Grow the eye bounds so that a lens of eyeLensSize centred on the eye fits inside.
        (this.leftEyeRectExpanded = new Rect()).left = ((this.leftEyeOutlineRect.left <= this.leftEyeCenter.x - this.eyeLensSize / 2) ? this.leftEyeOutlineRect.left : (this.leftEyeCenter.x - this.eyeLensSize / 2));
        // Example: outline left 100, centre x 120 and lens size 60 give 120 - 30 = 90, which is
        // less than 100, so left becomes 90. Outline right 140 against 120 + 30 = 150 gives right
        // 150.
        this.leftEyeRectExpanded.top = ((this.leftEyeOutlineRect.top <= this.leftEyeCenter.y - this.eyeLensSize / 2) ? this.leftEyeOutlineRect.top : (this.leftEyeCenter.y - this.eyeLensSize / 2));
        this.leftEyeRectExpanded.right = ((this.leftEyeOutlineRect.right <= this.leftEyeCenter.x + this.eyeLensSize / 2) ? (this.leftEyeCenter.x + this.eyeLensSize / 2) : this.leftEyeOutlineRect.right);
        this.leftEyeRectExpanded.bottom = ((this.leftEyeOutlineRect.bottom <= this.leftEyeCenter.y + this.eyeLensSize / 2) ? (this.leftEyeCenter.y + this.eyeLensSize / 2) : this.leftEyeOutlineRect.bottom);
        if (this.rightEyeCenter == null && this.rightEyeOutlineRect != null) {
            this.rightEyeCenter = new Point(this.rightEyeOutlineRect.centerX(), this.rightEyeOutlineRect.centerY());
        }
        this.rightEyeRectExpanded = new Rect();
        this.rightEyeRectExpanded.left = ((this.rightEyeOutlineRect.left <= this.rightEyeCenter.x - this.eyeLensSize / 2) ? this.rightEyeOutlineRect.left : (this.rightEyeCenter.x - this.eyeLensSize / 2));
        this.rightEyeRectExpanded.top = ((this.rightEyeOutlineRect.top <= this.rightEyeCenter.y - this.eyeLensSize / 2) ? this.rightEyeOutlineRect.top : (this.rightEyeCenter.y - this.eyeLensSize / 2));
        this.rightEyeRectExpanded.right = ((this.rightEyeOutlineRect.right <= this.rightEyeCenter.x + this.eyeLensSize / 2) ? (this.rightEyeCenter.x + this.eyeLensSize / 2) : this.rightEyeOutlineRect.right);
        this.rightEyeRectExpanded.bottom = ((this.rightEyeOutlineRect.bottom <= this.rightEyeCenter.y + this.eyeLensSize / 2) ? (this.rightEyeCenter.y + this.eyeLensSize / 2) : this.rightEyeOutlineRect.bottom);
        // inMutable makes the decoded bitmaps mutable. Each decode is then replaced by a copy
        // scaled to eyeLensSize square without filtering.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        if (this.eyeLensMask != null && !this.eyeLensMask.isRecycled()) {
            this.eyeLensMask.recycle();
        }
        this.eyeLensMask = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.eyelensmask, options);
        this.eyeLensMask = Bitmap.createScaledBitmap(this.eyeLensMask, this.eyeLensSize, this.eyeLensSize, false);
        // The mask pixels are read row by row with the mask width as stride, so index y * size + x
        // is the pixel at (x, y).
        this.eyeLensMaskPixels = new int[this.eyeLensMask.getWidth() * this.eyeLensMask.getHeight()];
        this.eyeLensMask.getPixels(this.eyeLensMaskPixels, 0, this.eyeLensMask.getWidth(), 0, 0, this.eyeLensMask.getWidth(), this.eyeLensMask.getHeight());
        if (this.eyeLensImage != null && !this.eyeLensMask.isRecycled()) {
            this.eyeLensImage.recycle();
        }
        this.eyeLensImage = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.eye_lens, options);
        this.eyeLensImage = Bitmap.createScaledBitmap(this.eyeLensImage, this.eyeLensSize, this.eyeLensSize, false);
        if (this.leftLensBitmap != null && !this.leftLensBitmap.isRecycled()) {
            this.leftLensBitmap.recycle();
        }
        // Per-eye lens bitmaps take the size of the expanded rectangles, so a full lens centred on
        // the eye fits inside.
        this.leftLensBitmap = Bitmap.createBitmap(this.leftEyeRectExpanded.width(), this.leftEyeRectExpanded.height(), Bitmap.Config.ARGB_8888);
        if (this.rightLensBitmap != null && !this.rightLensBitmap.isRecycled()) {
            this.rightLensBitmap.recycle();
        }
        this.rightLensBitmap = Bitmap.createBitmap(this.rightEyeRectExpanded.width(), this.rightEyeRectExpanded.height(), Bitmap.Config.ARGB_8888);
        this.eyeLensReady = true;
    }

    public void buildSmoothPath() {
        if (this.outerLipPoints == null || this.outerLipPoints.size() == 0) {
            return;
        }
        // outerLipPath starts as the straight-segment outline. The smoothed cubic curve below is
        // appended to the same path as a new contour.
        this.outerLipPath = EffectUtils.buildPath(this.outerLipPoints);
        if (this.innerLipPoints == null || this.innerLipPoints.size() == 0) {
            return;
        }
        this.innerLipPath = EffectUtils.buildPath(this.innerLipPoints);
        // A single point has no neighbour and keeps zero tangents.
        final CurvePoint[] curve = new CurvePoint[this.outerLipPoints.size()];
        // Tangents are one third of the difference between neighbours. End points use their single
        // neighbour. Example: previous (0, 0) and next (30, 60) give an interior tangent of (10,
        // 20).
        for (int index = 0; index < this.outerLipPoints.size(); ++index) {
            final CurvePoint point = curve[index] = new CurvePoint();
            if (this.outerLipPoints.size() > 1) {
                point.x = this.outerLipPoints.get(index).getPoint().x;
                point.y = this.outerLipPoints.get(index).getPoint().y;
                if (index == 0) {
                    final CurvePoint next = new CurvePoint();
                    next.x = this.outerLipPoints.get(index + 1).getPoint().x;
                    next.y = this.outerLipPoints.get(index + 1).getPoint().y;
                    point.tangentX = (next.x - point.x) / 3.0f;
                    point.tangentY = (next.y - point.y) / 3.0f;
                }
                else if (index == this.outerLipPoints.size() - 1) {
                    final CurvePoint previous = new CurvePoint();
                    previous.x = this.outerLipPoints.get(index - 1).getPoint().x;
                    previous.y = this.outerLipPoints.get(index - 1).getPoint().y;
                    point.tangentX = (point.x - previous.x) / 3.0f;
                    point.tangentY = (point.y - previous.y) / 3.0f;
                }
                else {
                    final CurvePoint next = new CurvePoint();
                    final CurvePoint previous = new CurvePoint();
                    next.x = this.outerLipPoints.get(index + 1).getPoint().x;
                    next.y = this.outerLipPoints.get(index + 1).getPoint().y;
                    previous.x = this.outerLipPoints.get(index - 1).getPoint().x;
                    previous.y = this.outerLipPoints.get(index - 1).getPoint().y;
                    point.tangentX = (next.x - previous.x) / 3.0f;
                    point.tangentY = (next.y - previous.y) / 3.0f;
                }
            }
        }
        // Each segment runs from the previous point to the current one. Its control points are
        // previous + previous tangent and current - current tangent, so neighbouring segments
        // share a direction at each joint.
        int first = 1;
        for (int index = 0; index < this.outerLipPoints.size(); ++index) {
            final CurvePoint point = curve[index];
            point.x = this.outerLipPoints.get(index).getPoint().x;
            point.y = this.outerLipPoints.get(index).getPoint().y;
            if (first != 0) {
                this.outerLipPath.moveTo(point.x, point.y);
                first = 0;
            }
            else {
                final CurvePoint previous = curve[index - 1];
                previous.x = this.outerLipPoints.get(index - 1).getPoint().x;
                previous.y = this.outerLipPoints.get(index - 1).getPoint().y;
                this.outerLipPath.cubicTo(previous.x + previous.tangentX, previous.y + previous.tangentY, point.x - point.tangentX, point.y - point.tangentY, point.x, point.y);
            }
        }
        // Both paths are shifted by the same lipRect, which comes from outerLipPath, so
        // they stay aligned inside lipBitmap.
        this.lipRect = EffectUtils.getBounds(this.outerLipPath, this.workBitmap, 5);
        this.outerLipPath.offset(-this.lipRect.left, -this.lipRect.top);
        this.innerLipPath.offset(-this.lipRect.left, -this.lipRect.top);
        (this.lipColorPaint = new Paint(Paint.ANTI_ALIAS_FLAG)).setStyle(Paint.Style.FILL_AND_STROKE);
        // The 5-pixel blur softens the edge of the lip colour fill.
        this.lipColorPaint.setMaskFilter(new BlurMaskFilter(5.0f, BlurMaskFilter.Blur.NORMAL));
        (this.clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG)).setColor(Color.TRANSPARENT);
        this.clearPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // CLEAR with a small blur erases the inner lip with a soft edge rather than painting a
        // colour.
        this.clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        this.clearPaint.setMaskFilter(new BlurMaskFilter(2.0f, BlurMaskFilter.Blur.NORMAL));
        // An empty lip rect skips the pixel copy and the bitmap. lipReady is then left
        // unchanged.
        if (this.lipRect.width() * this.lipRect.height() > 0) {
            this.lipPixels = new int[this.lipRect.width() * this.lipRect.height()];
            // The pixels are copied from workBitmap, with a row stride of lipRect width.
            this.workBitmap.getPixels(this.lipPixels, 0, this.lipRect.width(), this.lipRect.left, this.lipRect.top, this.lipRect.width(), this.lipRect.height());
            if (this.lipBitmap != null && !this.lipBitmap.isRecycled()) {
                this.lipBitmap.recycle();
            }
            this.lipBitmap = Bitmap.createBitmap(this.lipRect.width(), this.lipRect.height(), Bitmap.Config.ARGB_8888);
            if (this.lipBitmap == null || this.lipBitmap.isRecycled()) {
                return;
            }
            this.lipCanvas = new Canvas(this.lipBitmap);
            // lipReady is set only after lipPixels, lipBitmap and lipCanvas all exist for the
            // current lipRect.
            this.lipLayerPaint = new Paint();
            this.lipReady = true;
        }
    }

    /**
     * Draws the whole overlay at the origin. Both bitmaps are copies of the source, so they have
     * the same size and pixels line up one to one.
     */
    public void commitOverlay() {
        this.resultCanvas.drawBitmap(this.overlayBitmap, 0.0f, 0.0f, null);
    }

    /**
     * Allocates the foundation bitmap and blur paint for contentRect, then builds the eye and lip
     * cut paths and four corner triangles in the bitmap's local coordinates.
     */
    public void buildRegionPaths() {
        if (this.blurredBitmap != null) {
            this.blurredBitmap.recycle();
        }
        // The product check also rejects a rect with a negative width or height.
        if (this.contentRect != null && this.contentRect.width() != 0 && this.contentRect.height() != 0 && this.contentRect.width() * this.contentRect.height() > 0) {
            this.blurredBitmap = Bitmap.createBitmap(this.contentRect.width(), this.contentRect.height(), Bitmap.Config.ARGB_8888);
            if (this.blurredBitmap == null || this.blurredBitmap.isRecycled()) {
                return;
            }
            this.blurCanvas = new Canvas(this.blurredBitmap);
            (this.outlinePath = new Path()).moveTo(this.contentRect.width() * 0.0f, this.contentRect.height() * 0.0f);
            this.outlinePath.lineTo(this.contentRect.width() * 1.0f, this.contentRect.height() * 0.0f);
            this.outlinePath.lineTo(this.contentRect.width() * 1.0f, this.contentRect.height() * 1.0f);
            this.outlinePath.lineTo(this.contentRect.width() * 0.0f, this.contentRect.height() * 1.0f);
            this.outlinePath.lineTo(this.contentRect.width() * 0.0f, this.contentRect.height() * 0.0f);
            this.outlinePath.close();
            this.blurMaskPaint = new Paint();
            // Blur radius is a sixth of the content width, using integer division. Example: a
            // width of 300 gives 50.
            this.blurMaskPaint.setMaskFilter(new BlurMaskFilter(this.contentRect.width() / 6, BlurMaskFilter.Blur.NORMAL));
            if (this.blurPixels == null) {
                this.blurPixels = new int[this.contentRect.width() * this.contentRect.height()];
            }
            this.foundationLayerPaint = new Paint();
            // Each missing list returns early. foundationReady becomes true only when the primary,
            // secondary and outer lip point lists all have points.
            if (this.primaryPoints == null || this.primaryPoints.size() == 0) {
                return;
            }
            this.leftEyeCutPath = EffectUtils.buildPath(this.primaryPoints);
            if (this.secondaryPoints == null || this.secondaryPoints.size() == 0) {
                return;
            }
            this.rightEyeCutPath = EffectUtils.buildPath(this.secondaryPoints);
            if (this.outerLipPoints == null || this.outerLipPoints.size() == 0) {
                return;
            }
            this.lipCutPath = EffectUtils.buildPath(this.outerLipPoints);
            (this.cornerTopLeft = new Path()).moveTo(0.0f, 0.0f);
            this.cornerTopLeft.lineTo(this.contentRect.width() / 3, 0.0f);
            this.cornerTopLeft.lineTo(0.0f, this.contentRect.height() / 2);
            this.cornerTopLeft.lineTo(0.0f, 0.0f);
            this.cornerTopLeft.close();
            (this.cornerTopRight = new Path()).moveTo(this.contentRect.width() * 0.66f, 0.0f);
            this.cornerTopRight.lineTo(this.contentRect.width(), 0.0f);
            this.cornerTopRight.lineTo(this.contentRect.width(), this.contentRect.height() / 2);
            this.cornerTopRight.lineTo(this.contentRect.width() * 0.66f, 0.0f);
            this.cornerTopRight.close();
            (this.cornerBottomRight = new Path()).moveTo(this.contentRect.width(), this.contentRect.height());
            this.cornerBottomRight.lineTo(this.contentRect.width() / 2, this.contentRect.height());
            this.cornerBottomRight.lineTo(this.contentRect.width(), this.contentRect.height() / 2);
            this.cornerBottomRight.lineTo(this.contentRect.width(), this.contentRect.height());
            this.cornerBottomRight.close();
            this.cornerBottomLeft = new Path();
            this.cornerBottomLeft.moveTo(0.0f, this.contentRect.height());
            this.cornerBottomLeft.lineTo(this.contentRect.width() / 2, this.contentRect.height());
            this.cornerBottomLeft.lineTo(0.0f, this.contentRect.height() / 2);
            this.cornerBottomLeft.lineTo(0.0f, this.contentRect.height());
            this.cornerBottomLeft.close();
            // Cut paths are built from image-space landmarks and shifted by the contentRect origin
            // to line up with blurredBitmap.
            this.leftEyeCutPath.offset(-this.contentRect.left, -this.contentRect.top);
            this.rightEyeCutPath.offset(-this.contentRect.left, -this.contentRect.top);
            this.lipCutPath.offset(-this.contentRect.left, -this.contentRect.top);
            this.foundationReady = true;
        }
    }

    // Writes the result bitmap to the output directory and returns the file path, or null if the
    // write fails.
    public String saveImage() {
        File directory = new File(EditorConstants.saveDirectory);
        if (!directory.exists()) {
            // If the directory cannot be created, opening the stream fails and the catch leads to
            // a null return.
            directory.mkdirs();
        }
        // The name comes from the current time in milliseconds, so two saves in the same
        // millisecond write to the same file.
        String path = directory + File.separator + String.valueOf(System.currentTimeMillis()) + ".png";
        FileOutputStream stream = null;
        boolean saved = false;
        try {
            stream = new FileOutputStream(path);
            // compress returns false when encoding fails. PNG is lossless, so the quality value
            // has no effect.
            saved = this.resultBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    // A failure while closing discards an earlier success, so the caller gets
                    // null.
                    saved = false;
                    e.printStackTrace();
                }
            }
        }
        return saved ? path : null;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Requires imageMatrix, which exists only after onSizeChanged ran with a positive size.
        canvas.drawBitmap(this.resultBitmap, this.imageMatrix, this.imagePaint);
        final HashSet<SpotMarker> markers = this.spotMarkers;
        if (markers != null) {
            for (SpotMarker marker : markers) {
                // Marker x and y are image coordinates. They are mapped to view space, and
                // mapRadius scales radii by the same matrix.
                float[] point = {marker.x, marker.y};
                this.imageMatrix.mapPoints(point);
                this.markerPaint.setColor(marker.color);
                // Kind -1 draws a lens preview: a circle of half eyeLensSize and a centre dot of a
                // tenth of it. Example: size 60 gives radii 30 and 6 in image units.
                if (marker.kind == -1) {
                    canvas.drawCircle(point[0], point[1], this.imageMatrix.mapRadius(this.eyeLensSize / 2), this.eyeOverlayPaint);
                    canvas.drawCircle(point[0], point[1], this.imageMatrix.mapRadius(this.eyeLensSize / 10), this.markerPaint);
                    continue;
                }
                // Other markers get a filled circle in the marker colour, then a one-pixel black
                // outline of the same radius.
                canvas.drawCircle(point[0], point[1], this.imageMatrix.mapRadius(marker.radius), this.markerPaint);
                canvas.drawCircle(point[0], point[1], this.imageMatrix.mapRadius(marker.radius), this.strokePaint);
            }
        }
        final HashSet<SpotMarker> lensSpots = this.lensMarkers;
        if (lensSpots != null) {
            for (SpotMarker marker : lensSpots) {
                // Magnifiers use the marker's screen coordinates, not its image coordinates,
                // because drawLensAt works in view space.
                this.drawLensAt(canvas, marker.screenX, marker.screenY);
            }
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        this.fitImageToView(width, height);
    }

    public enum EditAction
    {
        NONE,
        APPLY,
        CANCEL;
    }

    /**
     * Holds the two flags drawLensAt uses to choose between its corner rectangles. At most one of
     * them is true after each call.
     */
    private class TouchState
    {
        public List<FaceLandmark> strokePointsPrimary;
        public List<FaceLandmark> strokePointsSecondary;
        public boolean isErasing;
        public boolean isDragging;
        public Point lastPoint;
        public List<FaceLandmark> undoList;
        public List<FaceLandmark> redoList;
        public int undoCount;
        public int redoCount;
        public int primaryCount;
        public int secondaryCount;
        public int strokeIndex;
        public int spotIndex;
        public Point anchorPoint;
        public int strokeCount;

        private TouchState() {
            this.strokePointsPrimary = new ArrayList<FaceLandmark>();
            this.strokePointsSecondary = new ArrayList<FaceLandmark>();
            this.isErasing = false;
            this.isDragging = false;
            this.lastPoint = new Point();
            this.undoList = new ArrayList<FaceLandmark>();
            this.redoList = new ArrayList<FaceLandmark>();
            this.undoCount = 0;
            this.redoCount = 0;
            this.primaryCount = 0;
            this.secondaryCount = 0;
            this.strokeIndex = 0;
            this.spotIndex = 0;
            this.anchorPoint = new Point();
            this.strokeCount = 0;
        }
    }

    /**
     * A point to draw: x and y are in image pixels, screenX and screenY in view pixels. Kind -1
     * marks a lens preview, and radius is in image units.
     */
    private class SpotMarker
    {
        int color;
        int kind;
        int radius;
        int screenX;
        int screenY;
        int x;
        int y;
    }

    /**
     * A curve point and its tangent. buildSmoothPath uses the tangents to place cubic control
     * points on each side of the point.
     */
    class CurvePoint
    {
        float tangentX;
        float tangentY;
        float x;
        float y;

        @Override
        public String toString() {
            return this.x + ", " + this.y;
        }
    }
}
