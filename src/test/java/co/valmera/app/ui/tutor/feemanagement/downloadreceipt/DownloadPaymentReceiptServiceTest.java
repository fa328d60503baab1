/*
 * Robolectric tests exercise the receipt download service against a stub backend that holds one
 * paid instalment. download() starts the service as the payments screen does, with the URL inside
 * a bundle. It then waits until the service stops itself with the given start id and checks the
 * final notification, which is posted under the URL's hash code, for its text, title and default
 * channel. The other tests cover the progress values, a restart with a null intent, and a receipt
 * the backend lacks.
 */
package co.valmera.app.ui.tutor.feemanagement.downloadreceipt;

import static co.valmera.app.ui.tutor.feemanagement.FeeTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import co.valmera.app.ui.tutor.feemanagement.FeeTestSupport;
import co.valmera.stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadPaymentReceiptServiceTest {

    private BackendServer backend;
    /**
     * Read from the application context, where the service posts its notifications, so
     * shadowOf(notifications) can see them.
     */
    private final NotificationManager notifications = (NotificationManager)
            RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

    @Before
    public void payAnInstalment() throws Exception {
        // Unlike the enquiry tests, this file starts the backend itself and stops it in @After.
        backend = FeeTestSupport.startBackend();
        int paid = backend.fees().addInstalment(7, "Asha Rao", "Tuition", 1, 1000, FeeTestSupport.OVERDUE);
        // Only this paid instalment is seeded; the success test downloads receipt-1.pdf and the
        // failure test asks for receipt-9.pdf, which has no file.
        backend.fees().markPaid(paid, "cash", FeeTestSupport.OVERDUE);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Starts the service as the payments screen does and waits for the download's last notification. */
    private Notification download(String url, int startId, String lastText) throws InterruptedException {
        Bundle bundle = new Bundle();
        bundle.putString("param_download_url", url);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadPaymentReceiptService.class)
                .putExtra("param_bundle", bundle);
        DownloadPaymentReceiptService service = Robolectric.buildService(DownloadPaymentReceiptService.class, intent)
                .create().get();
        // onStartCommand is called directly so its START_STICKY return can be checked; create()
        // alone does not start the download.
        assertEquals(Service.START_STICKY, service.onStartCommand(intent, 0, startId));
        // The download runs off the main thread, so the looper is idled until stopSelf is called
        // with this start id.
        idleUntil(() -> shadowOf(service).getStopSelfId() == startId);
        // The service posts under url.hashCode(), so each URL gets its own notification id.
        Notification notification = shadowOf(notifications).getNotification(url.hashCode());
        assertEquals(lastText, notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals("Payments", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertNotNull(notifications.getNotificationChannel("co.valmera.gravity.notifications_default"));
        return notification;
    }

    @Test
    public void downloadsTheReceiptAndOffersToOpenIt() throws Exception {
        Notification done = download(backend.url() + "fees/receipts/receipt-1.pdf", 4, "Downloaded \"receipt-1.pdf\"");

        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "receipt-1.pdf");
        // The first line of the saved file is the PDF header the stub serves, %PDF-1.4.
        assertEquals("%PDF-1.4", Files.readAllLines(file.toPath()).get(0));
        // The finished notification opens the downloaded file through an ACTION_VIEW intent.
        assertEquals(Intent.ACTION_VIEW, shadowOf(done.contentIntent).getSavedIntent().getAction());
    }

    @Test
    public void progressShowsTheBytesReceivedOfTheTotal() {
        DownloadPaymentReceiptService service = Robolectric.setupService(DownloadPaymentReceiptService.class);
        // Reporting 37 of 100 stores 37 as the progress and 100 as the maximum, in the
        // notification posted under the id passed second, here 3.
        service.showDownloadNotification(1, 3, null, 37, 100);
        Notification progress = shadowOf(notifications).getNotification(3);
        assertEquals(37, progress.extras.getInt(Notification.EXTRA_PROGRESS));
        assertEquals(100, progress.extras.getInt(Notification.EXTRA_PROGRESS_MAX));
    }

    @Test
    public void aRestartAfterTheSystemKilledItStopsTheService() {
        DownloadPaymentReceiptService service = Robolectric.setupService(DownloadPaymentReceiptService.class);
        // START_STICKY: the system recreates a killed service and starts it with no intent.
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(null, 0, 2));
        assertEquals(2, shadowOf(service).getStopSelfId());
    }

    @Test
    public void tellsWhenTheReceiptCannotBeDownloaded() throws Exception {
        Notification error = download(backend.url() + "fees/receipts/receipt-9.pdf", 6, "Could not download \"receipt-9.pdf\"");

        // A failed download leaves the notification without a content intent, so tapping it opens
        // nothing.
        assertNull(error.contentIntent);
    }
}
