// Stand-in for the camera barcode scanner view (not served as a jar): frames are handed in and decoded with zxing core.
package camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * Decodes the frames it is given while the camera is started. After a result the preview stops
 * until resumeCameraPreview is called, so one code is handed over once.
 */
public class ScannerView extends View {

    public interface ResultHandler {
        void handleResult(Result result);
    }

    private ResultHandler resultHandler;
    private boolean previewing;

    public ScannerView(Context context) {
        super(context);
    }

    public ScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setResultHandler(ResultHandler handler) {
        this.resultHandler = handler;
    }

    public void startCamera() {
        previewing = true;
    }

    public void stopCamera() {
        previewing = false;
    }

    public void resumeCameraPreview(ResultHandler handler) {
        this.resultHandler = handler;
        previewing = true;
    }

    /**
     * Decodes one camera frame. Returns the result handed to the handler, or null when the
     * preview is stopped or the frame holds no code.
     */
    public Result decodeFrame(Bitmap frame) {
        if (!previewing) {
            return null;
        }
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        Result result;
        try {
            result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
        } catch (NotFoundException e) {
            return null;
        }
        previewing = false;
        if (resultHandler != null) {
            resultHandler.handleResult(result);
        }
        return result;
    }
}
