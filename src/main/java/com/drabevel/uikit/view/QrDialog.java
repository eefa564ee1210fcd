/*
 * Shows a bitmap, such as a QR code, full screen with a close button and a next button, each
 * reported through QrListener. The dialog owns the bitmap passed to its constructor: dismissing it
 * clears the image view and recycles the bitmap. Both buttons dismiss first and only then call the
 * listener, so the bitmap is already released when the callback runs.
 */
package com.drabevel.uikit.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.drabevel.uikit.R;

public class QrDialog extends Dialog {

    private Bitmap bitmap;
    private ImageView imageView;
    private QrListener qrListener;
    private TextView nextBtn;

    public QrDialog(@NonNull Context context, Bitmap bitmap) {
        super(context, R.style.koal_FullscreenDialog);
        this.bitmap = bitmap;
    }

    public void setQrListener(QrListener qrListener) {
        this.qrListener = qrListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.koal_dialog_qr);
        imageView = findViewById(R.id.image);
        imageView.setImageBitmap(bitmap);
        findViewById(R.id.close).setOnClickListener(v -> {
            this.dismiss();
            if (qrListener != null){
                qrListener.onClose(v);
            }
        });
        nextBtn = findViewById(R.id.next_btn);
        // Replacing this listener after onCreate would skip the recycling; after dismiss the
        // caller must not reuse the bitmap, and showing the dialog again shows no image.
        setOnDismissListener((d) -> {
            imageView.setImageDrawable(null);
            if (bitmap != null) {
                bitmap.recycle();
                bitmap = null;
            }
        });
        nextBtn.setOnClickListener(v -> {
            this.dismiss();
            if (qrListener != null){
                qrListener.onNext(v);
            }
        });
    }

    /**
     * Returns null until onCreate has run, since the view is looked up there.
     */
    public ImageView getImageView(){
        return imageView;
    }

    public interface QrListener {
        void onClose(View view);

        void onNext(View view);
    }
}
