/*
 * Shows a dialog-styled screen with a QR code for the id from the injected viewModel's
 * getNormalizedId, with the same id as text below it. onCreate sets the theme, injects
 * dependencies, inflates the binding, wires both close controls to finish, then calls showBarcode.
 * showBarcode encodes the id with ZXing at the square size from resources. Any exception while
 * drawing is logged, a short error toast is shown and the screen closes.
 */
package com.cyvanor.fms.dashboard.main;

import javax.inject.Inject;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvanor.fms.AgentApplication;
import com.cyvanor.fms.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import logging.Logger;
import app.settings3.CyvanorUseCaseUtils;
import app.binding.screens.BarcodeBinding;

import java.util.HashMap;

public class BarcodeActivity extends AppCompatActivity {

    private BarcodeBinding binding = null;

    @Inject
    CyvanorUseCaseUtils viewModel;

    private void closeActivity() {
        finish();
    }

    private void showBarcode() {
        String barcodeString = viewModel.getNormalizedId();

        try {
            Bitmap bitmap = generateBarcodeBitmap(barcodeString,
                    getResources().getDimensionPixelSize(R.dimen.barcode_qr_code_size),
                    getResources().getDimensionPixelSize(R.dimen.barcode_qr_code_size));
            if (binding != null) {
                binding.barcodeImageView.setImageBitmap(bitmap);
                binding.barcodeTextView.setText(barcodeString);
            }
        } catch (Exception e) {
            Logger.d(e);
            Toast.makeText(this, R.string.error_barcode, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Returns null without encoding when barcode is null or when ZXing rejects the input with
     * IllegalArgumentException; a WriterException goes to the caller.
     */
    private Bitmap generateBarcodeBitmap(String barcode, int width, int height) throws WriterException {
        if (barcode == null) {
            return null;
        }

        BitMatrix bitMatrix = null;

        try {
            // Empty hints, so ZXing uses its defaults.
            HashMap encodeHints = new HashMap<>();
            bitMatrix = (new MultiFormatWriter()).encode(barcode, BarcodeFormat.QR_CODE,
                    width, height, encodeHints);
        } catch (IllegalArgumentException iae) {
            Logger.d(iae);
            return null;
        }

        // The bitmap takes its size from the matrix, not from the requested width and height.
        int bitMatrixWidth = bitMatrix.getWidth();
        int bitMatrixHeight = bitMatrix.getHeight();

        // Row-major: module (x, y) sits at y * width + x, so in a 2x2 matrix (1, 1) is index 3.
        int[] pixels = new int[bitMatrixWidth * bitMatrixHeight];

        for (int y = 0; y < bitMatrixHeight; y++) {
            int offset = y * bitMatrixWidth;
            for (int x = 0; x < bitMatrixWidth; x++) {
                pixels[offset + x] = bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(bitMatrixWidth, bitMatrixHeight,
                Bitmap.Config.ARGB_8888);
        // A stride of bitMatrixWidth matches that row-major layout.
        bitmap.setPixels(pixels, 0, bitMatrixWidth, 0, 0, bitMatrixWidth, bitMatrixHeight);
        return bitmap;
    }

    private void onDismissClicked(View view) {
        closeActivity();
    }

    private void onCancelClicked(View view) {
        closeActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate and setContentView so the window and inflated views use the
        // dialog theme.
        setTheme(R.style.AppTheme_DialogActivity);
        super.onCreate(savedInstanceState);

        // Must run before showBarcode, which reads viewModel.
        AgentApplication.appComponent.inject(this);

        binding = BarcodeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.barcodeCloseBtn.setOnClickListener(this::onDismissClicked);
        binding.barcodeCloseBtnContainer.setOnClickListener(this::onCancelClicked);

        showBarcode();
    }
}
