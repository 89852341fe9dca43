package com.tallarix.eepcshopmang;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.io.core.media.MediaProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.recycler.RecyclerAdapter;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tallarix.eepcshopmang.index.MerchantAty;
import com.tallarix.eepcshopmang.main.WebAty;
import com.tallarix.eepcshopmang.merchant.EnterWriteOffAty;
import com.tallarix.eepcshopmang.merchant.PublicizeCodeAty;
import com.tallarix.eepcshopmang.mine.FeedbackAty;
import com.tallarix.eepcshopmang.model.Image;
import com.tallarix.eepcshopmang.scan.MoneyPayAty;
import com.tallarix.eepcshopmang.scan.ScanCode;
import com.tallarix.eepcshopmang.scan.ScanCodeAty;
import com.tallarix.eepcshopmang.server.StandInServer;
import com.tallarix.eepcshopmang.utils.Cache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

/**
 * QR codes the app draws decode back to the text ScanCode builds, and the scanner opens the screen
 * of each kind of code; a picked image reaches the screen through MediaProvider.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanAndMediaTest {

    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        app = RuntimeEnvironment.getApplication();
    }

    /** Types the text into the scanner's field and scans it; returns the screen it opened, or null. */
    private Intent scan(ScanCodeAty scanner, String text) {
        AppRun.type(scanner.findViewById(R.id.et_code), text);
        AppRun.click(scanner.findViewById(R.id.btn_scan));
        return shadowOf(scanner).getNextStartedActivity();
    }

    private static ScanCodeAty scanner(boolean isStaff) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanCodeAty.class).putExtra("isStaff", isStaff);
        return AppRun.launch(ScanCodeAty.class, intent);
    }

    @Test
    public void publicizeCodeDecodesAndTheScannerOpensTheMerchant() throws Exception {
        Cache.setMerchantId(app, "10");
        PublicizeCodeAty code = AppRun.launch(PublicizeCodeAty.class);
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) code.findViewById(R.id.iv_code)).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        assertEquals(ScanCode.createPublicizeQRCode("10"), text);

        ScanCodeAty scanner = scanner(false);
        Intent merchant = scan(scanner, text);
        assertEquals(MerchantAty.class.getName(), merchant.getComponent().getClassName());
        assertEquals("10", merchant.getStringExtra("bid"));
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void scannerRoutesEachKindOfCode() throws Exception {
        // a merchant's collection code: the payer picks cash
        ScanCodeAty scanner = scanner(false);
        assertNull(scan(scanner, ScanCode.createOfflineCollectionCashQRCode("10")));
        RecyclerView choices = AppRun.dialog().findViewById(R.id.rv_item);
        assertEquals("现金支付", AppRun.texts(choices.getChildAt(0)).get(0));
        AppRun.click(choices.getChildAt(0).findViewById(R.id.sbt_name));
        Intent pay = shadowOf(scanner).getNextStartedActivity();
        assertEquals(MoneyPayAty.class.getName(), pay.getComponent().getClassName());
        assertEquals("10", pay.getStringExtra("bid"));

        // invites and payment codes open as pages
        scanner = scanner(false);
        String invite = ScanCode.createTeamQRCode("7", "1");
        Intent page = scan(scanner, invite);
        assertEquals(WebAty.class.getName(), page.getComponent().getClassName());
        assertEquals(invite, page.getStringExtra("url"));

        // text that is no link is refused and the scanner stays
        scanner = scanner(false);
        assertNull(scan(scanner, "12345"));
        assertEquals("无法识别该二维码", AppRun.toast());
        assertFalse(scanner.isFinishing());

        // staff write coupon codes off, and nothing else
        scanner = scanner(true);
        assertEquals("扫码核销", scanner.getAppActionBar().getTitleView().getText().toString());
        assertNull(scan(scanner, ScanCode.createPublicizeQRCode("10")));
        assertEquals("请扫描订单券码", AppRun.toast());
        Intent writeOff = scan(scanner, ScanCode.createOrderWriteOffQRCode("10", "W123"));
        assertEquals(EnterWriteOffAty.class.getName(), writeOff.getComponent().getClassName());
        assertEquals("W123", writeOff.getStringExtra("writeOffId"));
    }

    @Test
    public void pickedImageReachesTheScreen() throws Exception {
        Cache.setToken(app, server.token("13800000001"));
        shadowOf(app).grantPermissions("android.permission.CAMERA",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        FeedbackAty feedback = AppRun.launch(FeedbackAty.class);
        RecyclerView images = feedback.findViewById(R.id.rv_image);
        AppRun.click(images.getChildAt(0));

        // the picker: 相册 opens the gallery for an image
        RecyclerView choices = AppRun.dialog().findViewById(R.id.rv_item);
        assertEquals("相册", AppRun.texts(choices.getChildAt(0)).get(0));
        AppRun.click(choices.getChildAt(0).findViewById(R.id.sbt_name));
        ShadowActivity.IntentForResult gallery = shadowOf(feedback).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        assertEquals("image/*", gallery.intent.getType());
        assertEquals(MediaProvider.REQUEST_PICK, gallery.requestCode);

        // the gallery hands back a content uri; the screen gets a local copy and uploads it
        byte[] picture = {1, 2, 3, 4, 5};
        Uri uri = Uri.parse("content://gallery.example/images/cat.png");
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(picture));
        shadowOf(feedback).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(uri));
        AppRun.idle();
        @SuppressWarnings("unchecked")
        RecyclerAdapter<Image> adapter = (RecyclerAdapter<Image>) images.getAdapter();
        assertEquals(2, adapter.getItemCount());
        File copy = new File(adapter.getItem(0).getPic());
        assertTrue(copy.getName().endsWith("cat.png"));
        assertArrayEquals(picture, Files.readAllBytes(copy.toPath()));
        assertTrue(adapter.getItem(1).isAdd());
        assertEquals(copy.getName(), AppRun.awaitRequest("/index.php/share/uploadImage").params.get("img"));
    }
}
