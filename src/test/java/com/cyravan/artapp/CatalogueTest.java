/*
 * Robolectric tests that drive the catalogue screens against a local HTTP service and check what
 * the screens show and send. Each networked test first calls GalleryService.use or point, which
 * stores the server and customer preferences that the activities read. Helpers open the art grid,
 * build grid rows the way RecyclerView would, and fill and submit the enquiry dialog. All waiting
 * goes through await, which runs the main looper so Volley's replies reach the UI.
 */
package com.cyravan.artapp;

import static com.cyravan.artapp.GalleryService.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.cyravan.artapp.Activity.Art;
import com.cyravan.artapp.Activity.Art1screen;
import com.cyravan.artapp.Activity.ArtDeatilscreen;
import com.cyravan.artapp.Activity.Artist1screen;
import com.cyravan.artapp.Activity.ArtistDetails;
import com.cyravan.artapp.Activity.Mybuys;
import com.cyravan.artapp.Activity.Mywebview;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Artists, the art grid, enquiries, My buys, Website, Art. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

    /**
     * The cast fails if the id belongs to a view that is not a TextView.
     */
    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static Intent started(Activity activity, Class<?> expected) {
        // Each call pops one intent from the shadow's queue of started activities. When nothing
        // was started the intent is null, and the next line fails with NullPointerException rather
        // than an assertion message.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens the art grid for sid and waits for that many rows. */
    static RecyclerView grid(String sid, int rows) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Art1screen.class).putExtra("sid", sid);
        // setup takes the activity through create, start and resume, which is where its request is
        // sent.
        RecyclerView grid = Robolectric.buildActivity(Art1screen.class, intent).setup().get().findViewById(R.id.artrecycleid);
        // The adapter exists after setup but fills only when the reply arrives, so the count is
        // polled. rows must match exactly, so extra rows also end in a timeout.
        await(() -> grid.getAdapter().getItemCount() == rows);
        return grid;
    }

    /** The grid's row at position, made and bound by its adapter as the RecyclerView does. */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView grid, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = grid.getAdapter();
        // View type 0 is passed on the premise that the adapter has a single row type. The bound
        // view is detached from any layout, but its text and click listeners can still be checked.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(grid, 0);
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Fills the enquiry dialog that the tap opened, submits it and waits for the toast. */
    static Dialog enquire(View button, String price, String message, String toast) throws InterruptedException {
        button.performClick();
        // The tap runs synchronously on the main thread, so the latest dialog is the one it
        // opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtooferprice)).setText(price);
        ((EditText) dialog.findViewById(R.id.edtMobileForgotPwd)).setText(message);
        // Clearing the toasts first stops an earlier toast with the same text from satisfying the
        // wait.
        ShadowToast.reset();
        dialog.findViewById(R.id.submitForgotPwd).performClick();
        // Submit sends a request, so the toast appears only after await has run the looper enough
        // times to deliver the reply.
        await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        return dialog;
    }

    @Test
    public void artistsListThePartnersAndARowOpensItsDetails() throws Exception {
        GalleryService.use("101");
        // Baseline count of Volley threads. After the list fills, the count must fall back to
        // this, which holds only if the screen has stopped its queue.
        long dispatchers = GalleryService.dispatchers();
        Artist1screen artists = Robolectric.setupActivity(Artist1screen.class);
        ListView list = artists.findViewById(R.id.list);
        await(() -> list.getAdapter().getCount() == 2);
        await(() -> GalleryService.dispatchers() <= dispatchers);
        // A null convertView makes the adapter inflate a fresh row; position 1 is the second
        // partner.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Jonas Lind", text(row, R.id.title));
        assertEquals("Uppsala, Sweden", text(row, R.id.rating));
        assertEquals("Ink drawings of northern forests.", text(row, R.id.releaseyear));
        row.findViewById(R.id.artistartbtnid).performClick();
        Intent details = started(artists, ArtistDetails.class);
        // The sid extra carries the partner id of the tapped row.
        assertEquals("2", details.getStringExtra("sid"));
        assertEquals("Uppsala, Sweden", details.getStringExtra("cntry"));
        // Only the ending is checked, because the image URL starts with the server address chosen
        // at runtime.
        assertTrue(details.getStringExtra("image").endsWith("/images/partner2.png"));
    }

    @Test
    public void artistDetailsShowTheArtistAndOpenItsArt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArtistDetails.class)
                .putExtra("name", "Maya Ode").putExtra("cntry", "Lagos, Nigeria").putExtra("desc", "Oil").putExtra("sid", "1");
        ArtistDetails details = Robolectric.buildActivity(ArtistDetails.class, intent).setup().get();
        View root = details.findViewById(android.R.id.content);
        assertEquals("Maya Ode", text(root, R.id.artistdetailname));
        assertEquals("Lagos, Nigeria", text(root, R.id.artistdetailcountry));
        assertEquals("Oil", text(root, R.id.artistdetaildesc));
        details.findViewById(R.id.artistdetailartbtn).performClick();
        assertEquals("1", started(details, Art1screen.class).getStringExtra("sid"));
    }

    @Test
    public void artGridListsAllProductsForSidZeroAndOnlyThePartnersOtherwise() throws Exception {
        GalleryService.use("101");
        // Partner 1 has two products, and the first row must show its name, description and
        // painter.
        View first = row(grid("1", 2), 0);
        assertEquals("Harbour at dusk", text(first, R.id.goodnametvid));
        assertEquals("Oil on canvas, 60 x 80 cm", text(first, R.id.gooddesctvid));
        assertEquals("Maya Ode", text(first, R.id.painternameid));
        // sid 0 means every product, three in all.
        grid("0", 3);
    }

    @Test
    public void artGridSkipsAnEntryThatLacksAKey() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The first entry lacks ProductId and the other keys, so only the second entry, "Kept",
        // may become a row.
        byte[] body = ("[{\"ProductName\":\"No id\"},{\"ProductId\":\"5\",\"ProductName\":\"Kept\",\"ProductImage\":\"x\","
                + "\"SupplierName\":\"S\",\"Conditions\":\"x\",\"Email\":\"x\",\"Address\":\"x\",\"PartnerImg\":\"x\","
                + "\"productDescription\":\"D\"}]").getBytes(StandardCharsets.UTF_8);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // point writes the preferences without starting the shared service, sending the grid's
            // request to this server.
            GalleryService.point("http://127.0.0.1:" + server.getAddress().getPort(), "101");
            assertEquals("Kept", text(row(grid("0", 1), 0), R.id.goodnametvid));
        } finally {
            // Stopping in finally with no delay frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void gridEnquiryIsSentAndAnUnknownCustomerGetsTheFailureToast() throws Exception {
        GalleryService.use("102");
        RecyclerView grid = grid("2", 1);
        Dialog dialog = enquire(row(grid, 0).findViewById(R.id.addtobasketbtnid), "300", "Still for sale?", "Enquiry sent successfully.");
        assertFalse(dialog.isShowing());
        // Switching to a customer id the service does not know makes the same enquiry fail, and
        // the dialog stays open so the user can retry.
        GalleryService.use("999");
        dialog = enquire(row(grid, 0).findViewById(R.id.addtobasketbtnid), "300", "Hi", "Enquiry Failed try again!");
        assertTrue(dialog.isShowing());
    }

    @Test
    public void artDetailsShowTheItemAndSendItsEnquiry() throws Exception {
        GalleryService.use("102");
        RecyclerView grid = grid("2", 1);
        // Robolectric records started activities without launching them, so the intent is taken
        // from the grid's activity and the details screen is built from it directly.
        row(grid, 0).findViewById(R.id.Viewimid).performClick();
        Intent intent = started((Activity) grid.getContext(), ArtDeatilscreen.class);
        ArtDeatilscreen details = Robolectric.buildActivity(ArtDeatilscreen.class, intent).setup().get();
        View root = details.findViewById(android.R.id.content);
        assertEquals("Pines in snow", text(root, R.id.textDealname));
        assertEquals("Jonas Lind", text(root, R.id.businessnameText));
        assertEquals("jonas@artists.example", text(root, R.id.urlText));
        assertFalse(enquire(details.findViewById(R.id.enquirydetails), "80", "Hello", "Enquiry sent successfully.").isShowing());
    }

    @Test
    public void myBuysListsTheEnquirySentFromTheGrid() throws Exception {
        GalleryService.use("101");
        // Row 1 of partner 1's grid is "Market morning". The message contains ? and &, so the
        // later check shows they survive encoding on the way to the service and back.
        enquire(row(grid("1", 2), 1).findViewById(R.id.addtobasketbtnid), "750", "Framed? & signed", "Enquiry sent successfully.");
        ListView list = Robolectric.setupActivity(Mybuys.class).findViewById(R.id.mybuyslistid);
        await(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Market morning", text(row, R.id.title));
        assertEquals("750", text(row, R.id.rating));
        assertEquals("Framed? & signed", text(row, R.id.releaseyear));
        // Only the length is checked because the date depends on the day the enquiry is sent; ten
        // characters fits a date without a time.
        assertEquals(10, text(row, R.id.date).length());
    }

    @Test
    public void websiteLoadsTheGallerySite() throws Exception {
        GalleryService.use("101");
        Mywebview web = Robolectric.setupActivity(Mywebview.class);
        // use stored gallery.url as the server preference, so the WebView must have loaded that
        // address plus a trailing slash.
        assertEquals(System.getProperty("gallery.url") + "/", shadowOf((android.webkit.WebView) web.findViewById(R.id.webviewid)).getLastLoadedUrl());
    }

    @Test
    public void artOpensFromTheManifestWithItsLayout() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Art.class);
        // resolveActivity returns null unless the manifest declares Art, so this checks that
        // declaration.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        Art art = Robolectric.buildActivity(Art.class, intent).setup().get();
        // One child under the content frame shows that a layout was set.
        assertEquals(1, ((ViewGroup) art.findViewById(android.R.id.content)).getChildCount());
    }
}
