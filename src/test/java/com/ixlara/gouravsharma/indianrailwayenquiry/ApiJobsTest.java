/*
 * End-to-end Robolectric tests of each railway enquiry. Before each test, a local RailwayApiServer
 * is started from a JSON fixture, its clock is fixed at 21:00 today, and myApplication.APIURL is
 * pointed at it. For error cases, answer() swaps in a canned server that gives every request the
 * same reply. Most tests open a home card with the TestSupport helpers, type into it, tap a
 * button, follow the started activity and check its views. AsyncTasks run inline, so network
 * results are on screen before the assertions run, and stopServer shuts down both servers.
 */
package com.ixlara.gouravsharma.indianrailwayenquiry;

import static com.ixlara.gouravsharma.indianrailwayenquiry.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.Spinner;

import com.railwayapi.RailwayApiServer;
import com.sun.net.httpserver.HttpServer;

import dmax.dialog.SpotsDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import java.text.SimpleDateFormat;
import java.time.Clock;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Date;

/** Each railway API enquiry as a user makes it, from its home card to what the result screen shows. */
@RunWith(RobolectricTestRunner.class)
public class ApiJobsTest {
    /**
     * TODAY is formatted once, as dd-MM-yyyy, when the class loads. It is written into the fixture
     * as the first PNR's journey date and as 12951's cancellation date, so that PNR counts as
     * current and the cancellation applies today.
     */
    static final String TODAY = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
    private RailwayApiServer server;
    private HttpServer other;

    @Before
    public void startServer() throws Exception {
        // Running every AsyncTask on the calling thread makes the network work synchronous, so its
        // results are already shown when the looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The fixture holds three stations with coordinates and two Rajdhani trains running
        // opposite ways with times and kilometres; 12952 is 15 minutes late. It also holds one
        // current PNR, one PNR dated 2000 with a 90-day flush, 12951 cancelled today, and the
        // per-km class rates and quota and age factors used by the fare test.
        String data = "{\"stations\":["
                + "{\"code\":\"NDLS\",\"name\":\"New Delhi\",\"lat\":28.643,\"lng\":77.219},"
                + "{\"code\":\"KOTA\",\"name\":\"Kota Junction\",\"lat\":25.222,\"lng\":75.882},"
                + "{\"code\":\"MMCT\",\"name\":\"Mumbai Central\",\"lat\":18.969,\"lng\":72.819}],"
                + "\"trains\":[{\"number\":\"12952\",\"name\":\"Mumbai Rajdhani\",\"type\":\"RAJ\",\"delay\":15,\"stops\":["
                + "{\"code\":\"NDLS\",\"dep\":\"16:55\",\"km\":0},{\"code\":\"KOTA\",\"arr\":\"21:35\",\"dep\":\"21:45\",\"km\":465},"
                + "{\"code\":\"MMCT\",\"arr\":\"08:35\",\"km\":1386}]},"
                + "{\"number\":\"12951\",\"name\":\"Delhi Rajdhani\",\"type\":\"RAJ\",\"delay\":0,\"stops\":["
                + "{\"code\":\"MMCT\",\"dep\":\"17:00\",\"km\":0},{\"code\":\"KOTA\",\"arr\":\"02:20\",\"dep\":\"02:30\",\"km\":921},"
                + "{\"code\":\"NDLS\",\"arr\":\"08:32\",\"km\":1386}]}],"
                + "\"pnrs\":[{\"pnr\":\"1234567890\",\"train\":\"12952\",\"from\":\"NDLS\",\"to\":\"MMCT\",\"doj\":\"" + TODAY
                + "\",\"class\":\"2A\",\"passengers\":[{\"booking_status\":\"WL/3\",\"current_status\":\"CNF/A1/7\"}]},"
                + "{\"pnr\":\"1111111111\",\"train\":\"12952\",\"from\":\"NDLS\",\"to\":\"MMCT\",\"doj\":\"01-01-2000\","
                + "\"class\":\"2A\",\"passengers\":[]}],\"pnr_flush_days\":90,"
                + "\"cancelled\":[{\"train\":\"12951\",\"date\":\"" + TODAY + "\"}],"
                + "\"classes\":{\"SL\":{\"name\":\"Sleeper Class\",\"per_km\":0.5},\"2A\":{\"name\":\"AC 2 Tier\",\"per_km\":2}},"
                + "\"quotas\":{\"GN\":{\"name\":\"General Quota\",\"factor\":1},\"TQ\":{\"name\":\"Tatkal Quota\",\"factor\":1.5}},"
                + "\"ages\":[{\"below\":5,\"factor\":0},{\"below\":12,\"factor\":0.5}]}";
        // The server is built from the file holding the fixture and is given the same key the app
        // puts in its URLs.
        server = new RailwayApiServer(write(data).getPath(), 0, myApplication.APICODE);
        // Fixing the clock at 21:00 makes the live results repeatable. 12952 left NDLS at 16:55 +
        // 15 = 17:10 and is due at KOTA at 21:35 + 15 = 21:50, inside a two-hour window from
        // 21:00.
        server.setClock(Clock.fixed(java.time.LocalDate.now().atTime(LocalTime.of(21, 0))
                .atZone(ZoneId.systemDefault()).toInstant(), ZoneId.systemDefault()));
        // start() returns the server's base address, which replaces APIURL so every request the
        // app builds reaches this server.
        myApplication.APIURL = server.start();
    }

    @After
    public void stopServer() {
        server.stop();
        // other is only set by answer(), so it is stopped only when a test used a canned server.
        if (other != null) {
            other.stop(0);
        }
    }

    /** Points the app at a server that gives every request this status and body. */
    private void answer(int status, String text) throws Exception {
        // Binding to loopback on port 0 lets the system pick a free port; a backlog of 0 uses the
        // system default.
        other = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        other.createContext("/", exchange -> {
            byte[] body = text.getBytes();
            // The length is sent before the body is written. A status such as 500, or a 200 with a
            // body that is not JSON, drives the app's error paths.
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        other.start();
        // The base keeps the "/v2/" path so the paths the app appends look the same as against the
        // real server.
        myApplication.APIURL = "http://127.0.0.1:" + other.getAddress().getPort() + "/v2/";
    }

    @Test
    public void pnrStatusShowsJourneyAndPassengers() throws Exception {
        MainActivity home = home();
        View dialog = openCard(home, R.id.cv_pnr_status_id);
        type(dialog, R.id.et_pnr_input_id, "1234567890");
        tap(dialog, "Get PNR Status");
        PNRDetails pnr = follow(home, PNRDetails.class);
        assertEquals(View.VISIBLE, pnr.findViewById(R.id.cv_pnr_status_main_id).getVisibility());
        assertEquals("Mumbai Rajdhani", text(pnr, R.id.tv_train_name_id));
        // The destination code is shown with a leading space and parentheses, as " (MMCT)".
        assertEquals(" (MMCT)", text(pnr, R.id.tv_dest_st_code_id));
        assertEquals("2A", text(pnr, R.id.tv_class_code_id));
        View row = row(pnr, R.id.listview_booking_status, 0);
        assertEquals("CNF/A1/7", text(row, R.id.tv_booking_det_curr_status_id));
        assertEquals("WL/3", text(row, R.id.tv_booking_det_booking_status_id));
    }

    @Test
    public void liveStatusShowsCardAndMapMarker() throws Exception {
        MainActivity home = home();
        View dialog = openCard(home, R.id.cv_live_status_st_id);
        type(dialog, R.id.et_train_no_input_id, "12952");
        tap(dialog, "Get Live Status");
        LiveStatus live = follow(home, LiveStatus.class);
        assertEquals("12952", text(live, R.id.tv_live_status_toolbar_train_number_id));
        assertEquals("New Delhi", text(live, R.id.tv_live_status_station_name));
        // The times include the delay: departure 16:55 + 15 = 17:10, and arrival at the next stop
        // 21:35 + 15 = 21:50.
        assertEquals("Departed from New Delhi at 17:10, next stop Kota Junction at 21:50 (15 min late)",
                text(live, R.id.tv_live_status_live_position_here));
        // The cast shows that the map fragment's view is a TextView here. Its text names the train
        // with the coordinates of New Delhi, the station it last departed.
        String map = ((TextView) live.getSupportFragmentManager().findFragmentById(R.id.map).getView()).getText().toString();
        assertEquals("Mumbai Rajdhani @ 28.643, 77.219\n", map);
    }

    @Test
    public void liveStationListsTrainsDueAndOpensLiveStatusForATappedRow() throws Exception {
        MainActivity home = home();
        View dialog = openCard(home, R.id.cv_live_st_id);
        // The field is filled in "Name-CODE" suggestion form. Only 12952 is due at KOTA between
        // 21:00 and 23:00, at 21:50; 12951 arrives there at 02:20, outside the window, hence the
        // total " 1".
        type(dialog, R.id.et_station_code_input_id, "Kota Junction-KOTA");
        tap(dialog, "2 Hours");
        tap(dialog, "Show Trains");
        LiveStationDetail station = follow(home, LiveStationDetail.class);
        assertEquals(" 1", text(station, R.id.tv_live_station_toolbar_total_trains_id));
        View row = row(station, R.id.listview_live_station_id, 0);
        assertEquals("Mumbai Rajdhani", text(row, R.id.tv_card_live_station_train_name));
        assertEquals("21:50", text(row, R.id.tv_act_arr_here));
        assertEquals("15 min late", text(row, R.id.tv_delay_arr_id));
        // Tapping the row opens LiveStatus for that row's train, checked through the number in its
        // toolbar.
        row.performClick();
        assertEquals("12952", text(follow(station, LiveStatus.class), R.id.tv_live_status_toolbar_train_number_id));
    }

    @Test
    public void trainsBetweenStationsAfterSwap() throws Exception {
        MainActivity home = home();
        View dialog = openCard(home, R.id.cv_train_between_st_id);
        type(dialog, R.id.et_from_station_name_input_id, "Mumbai Central-MMCT");
        type(dialog, R.id.et_dest_station_name_input_id, "New Delhi-NDLS");
        // After the swap the journey runs NDLS to MMCT, so only 12952 matches; 12951 runs the
        // other way.
        tap(dialog, "Swap");
        tap(dialog, "Find Trains");
        TrainsBetweenStations between = follow(home, TrainsBetweenStations.class);
        assertEquals("NDLS", text(between, R.id.tv_from_id));
        assertEquals("MMCT", text(between, R.id.tv_to_id));
        assertEquals("1", text(between, R.id.tv_total_trains_id));
        View row = row(between, R.id.listview_trains_between_id, 0);
        assertEquals(" (12952)", text(row, R.id.tv_card_trains_bet_train_no));
        assertEquals("16:55", text(row, R.id.tv_card_trains_bet_st_src_dep_time));
        // 16:55 departure to 08:35 arrival the next morning gives a travel time of 15:40.
        assertEquals("15:40", text(row, R.id.tv_card_trains_bet_st_travel_time));
    }

    @Test
    public void cancelledTrainsForToday() throws Exception {
        MainActivity home = home();
        home.findViewById(R.id.cv_cancelled_trains_st_id).performClick();
        Cancelled_Trains_List cancelled = follow(home, Cancelled_Trains_List.class);
        // Only 12951 is cancelled today. Its row shows its source, MMCT, and its 17:00 start from
        // there.
        assertEquals("1", text(cancelled, R.id.tv_cancelled_train_no_id));
        View row = row(cancelled, R.id.list, 0);
        assertEquals(" - 12951", text(row, R.id.tv_card_cancelled_train_view_train_no_id));
        assertEquals("Mumbai Central", text(row, R.id.tv_card_cancelled_train_view_source_st_name_id));
        assertEquals("17:00", text(row, R.id.tv_card_cancelled_train_view_start_time_id));
    }

    @Test
    public void stationCodeToNameFoundAndInvalid() throws Exception {
        View dialog = openCard(home(), R.id.cv_code_to_station_st_id);
        type(dialog, R.id.et_station_code_input_id, "NDLS");
        tap(dialog, "Get Station Name");
        assertEquals("New Delhi", text(dialog, R.id.tv_station_name_id));
        type(dialog, R.id.et_station_code_input_id, "ND");
        tap(dialog, "Get Station Name");
        // "ND" matches no station in the fixture, so the error appears on the input field instead
        // of a name in the result view.
        assertEquals("Invalid Station", ((TextView) dialog.findViewById(R.id.et_station_code_input_id)).getError().toString());
    }

    @Test
    public void fareEnquiryWithSpinnersClassAndQuota() throws Exception {
        MainActivity home = home();
        View dialog = openCard(home, R.id.cv_fare_enq_id);
        type(dialog, R.id.et_fare_train_number_input_id, "12952");
        type(dialog, R.id.et_fare_from_st_input_id, "New Delhi-NDLS");
        type(dialog, R.id.et_fare_to_st_input_id, "Kota Junction-KOTA");
        type(dialog, R.id.et_fare_age_input_id, "30");
        ((Spinner) dialog.findViewById(R.id.spinner_class_code_id)).setSelection(2);
        ((Spinner) dialog.findViewById(R.id.spinner_quota_code_id)).setSelection(1);
        // Idling lets the spinners' selection callbacks run before the tap. Per the assertions
        // below, positions 2 and 1 pick class 2A and the Tatkal quota.
        idle();
        tap(dialog, "Get Fare");
        FareEnquiryDetail fare = follow(home, FareEnquiryDetail.class);
        // NDLS to KOTA is 465 km; at 2 per km for 2A that is 930, times the Tatkal factor 1.5
        // gives 1395. Age 30 is above both age limits, so no age factor applies.
        assertEquals(" 1395 \u20B9", text(fare, R.id.tv_fare_id));
        assertEquals(" 2A", text(fare, R.id.tv_jc_code));
        assertEquals(" (Tatkal Quota)", text(fare, R.id.tv_quota_name));
        assertEquals(" Kota Junction", text(fare, R.id.tv_ts_name));
    }

    /**
     * Returns null when the field has no error, so a test can also check that no error was set.
     */
    private static String error(View dialog, int field) {
        CharSequence error = ((TextView) dialog.findViewById(field)).getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void dialogsRejectEmptyAndWrongInput() throws Exception {
        MainActivity home = home();
        View pnr = openCard(home, R.id.cv_pnr_status_id);
        tap(pnr, "Get PNR Status");
        assertEquals("Enter PNR Number", error(pnr, R.id.et_pnr_input_id));
        type(pnr, R.id.et_pnr_input_id, "123456789");
        tap(pnr, "Get PNR Status");
        // A nine-digit PNR is rejected as invalid; the ten-digit PNR in the other tests is
        // accepted.
        assertEquals("Invalid PNR", error(pnr, R.id.et_pnr_input_id));

        View live = openCard(home, R.id.cv_live_status_st_id);
        tap(live, "Get Live Status");
        assertEquals("Enter Train Number", error(live, R.id.et_train_no_input_id));
        type(live, R.id.et_train_no_input_id, "1295");
        tap(live, "Get Live Status");
        assertEquals("Invalid Train Number", error(live, R.id.et_train_no_input_id));

        View station = openCard(home, R.id.cv_live_st_id);
        tap(station, "Show Trains");
        assertEquals("Enter Station Code", error(station, R.id.et_station_code_input_id));
        type(station, R.id.et_station_code_input_id, "KOTA");
        tap(station, "Show Trains");
        // A missing time window is reported by a toast rather than by an error on a field.
        assertEquals("Select Time Stamp", ShadowToast.getTextOfLatestToast());

        View between = openCard(home, R.id.cv_train_between_st_id);
        tap(between, "Find Trains");
        assertEquals("Enter Source Code", error(between, R.id.et_from_station_name_input_id));
        type(between, R.id.et_from_station_name_input_id, "KOTA");
        tap(between, "Find Trains");
        // With the source filled but the destination empty, the error moves to the destination
        // field.
        assertEquals("Enter Destination Code", error(between, R.id.et_dest_station_name_input_id));

        View code = openCard(home, R.id.cv_code_to_station_st_id);
        tap(code, "Get Station Name");
        assertEquals("Nothing to Search", error(code, R.id.et_station_code_input_id));

        View fare = openCard(home, R.id.cv_fare_enq_id);
        type(fare, R.id.et_fare_train_number_input_id, "1295");
        tap(fare, "Get Fare");
        assertEquals("Invalid Train Number", error(fare, R.id.et_fare_train_number_input_id));
        type(fare, R.id.et_fare_train_number_input_id, "12952");
        type(fare, R.id.et_fare_from_st_input_id, "NDLS");
        type(fare, R.id.et_fare_to_st_input_id, "KOTA");
        tap(fare, "Get Fare");
        assertEquals("Enter Age", error(fare, R.id.et_fare_age_input_id));
        // None of the rejected submissions above started an activity.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void offlineSubmitShowsConnectionProblem() throws Exception {
        MainActivity home = home();
        View pnr = openCard(home, R.id.cv_pnr_status_id);
        type(pnr, R.id.et_pnr_input_id, "1234567890");
        offline();
        tap(pnr, "Get PNR Status");
        // With no connection, submitting a PNR raises a "Connection Problem" alert, and the
        // cancelled-trains card then starts no screen.
        assertEquals("Connection Problem", alertTitle());
        home.findViewById(R.id.cv_cancelled_trains_st_id).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /**
     * Builds PNRDetails straight from a PNR_NO extra, skipping the home dialog, and idles so the
     * response is handled before the alert title is read.
     */
    private static String pnrAlert(String number) {
        Robolectric.buildActivity(PNRDetails.class, new Intent().putExtra("PNR_NO", number)).setup();
        idle();
        return alertTitle();
    }

    @Test
    public void resultScreensAlertOnEachResponseCode() throws Exception {
        // 9999999999 is not in the fixture, so the server answers 404.
        assertEquals("404-Not Found", pnrAlert("9999999999"));
        // 1111111111 has a journey date in 2000, more than 90 flush days ago, so its data is
        // reported as flushed.
        assertEquals("Data flushed", pnrAlert("1111111111"));
        // A five-digit PNR gives "Invalid Request".
        assertEquals("Invalid Request", pnrAlert("12345"));
        answer(200, "{\"response_code\":503}");
        // A response_code of 503, which none of the checks above produce, falls through to
        // "Unknown Error".
        assertEquals("Unknown Error", pnrAlert("1234567890"));
    }

    /** Runs the main looper's next thousand tasks at most: a progress dialog left up animates without end. */
    private static boolean spinning() {
        // The task count is capped because a progress dialog still showing keeps posting animation
        // frames, so the looper never becomes idle.
        for (int i = 0; i < 1000 && !shadowOf(getMainLooper()).isIdle(); i++) {
            shadowOf(getMainLooper()).runOneTask();
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof SpotsDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void progressDialogsCloseWhenTheAnswerFailsIsMalformedOrListsNoTrains() throws Exception {
        MainActivity home = home();
        View code = openCard(home, R.id.cv_code_to_station_st_id);
        type(code, R.id.et_station_code_input_id, "NDLS");
        // The three answers are a server error with an empty object, a body that is not JSON, and
        // a valid reply listing zero trains.
        for (String[] answer : new String[][]{{"500", "{}"}, {"200", "<html>"},
                {"200", "{\"response_code\":200,\"total\":0,\"trains\":[]}"}}) {
            answer(Integer.parseInt(answer[0]), answer[1]);
            Robolectric.buildActivity(Cancelled_Trains_List.class).create().start().resume();
            Robolectric.buildActivity(TrainsBetweenStations.class,
                    new Intent().putExtra("FROM_STATION", "NDLS").putExtra("DEST_STATION", "KOTA")).create().start().resume();
            Robolectric.buildActivity(FareEnquiryDetail.class,
                    new Intent().putExtra("URL", myApplication.APIURL + "fare/")).create().start().resume();
            // All four flows run against the same answer before one check, so a single progress
            // dialog left showing fails the case named by that body.
            home.Get_Station_Name(null);
            assertFalse(answer[1], spinning());
            // This answer's server is stopped before the next answer() call replaces other.
            other.stop(0);
        }
    }

    @Test
    public void dialogsCloseAndResultScreensGoBackHome() throws Exception {
        MainActivity home = home();
        for (int card : new int[]{R.id.cv_pnr_status_id, R.id.cv_live_status_st_id, R.id.cv_live_st_id,
                R.id.cv_train_between_st_id, R.id.cv_code_to_station_st_id, R.id.cv_fare_enq_id}) {
            tap(openCard(home, card), "Close");
            // Each card's Close control dismisses its dialog.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        for (Class<? extends Activity> screen : Arrays.asList(PNRDetails.class, LiveStatus.class,
                LiveStationDetail.class, TrainsBetweenStations.class, Cancelled_Trains_List.class,
                FareEnquiryDetail.class)) {
            // Each result screen is built without extras and left through its toolbar's Back
            // control. A second instance is left through the system back key, and both must start
            // MainActivity and finish.
            Activity toolbarBack = Robolectric.buildActivity(screen).setup().get();
            idle();
            tap(toolbarBack.getWindow().getDecorView(), "Back");
            Activity keyBack = Robolectric.buildActivity(screen).setup().get();
            idle();
            keyBack.onBackPressed();
            for (Activity activity : Arrays.asList(toolbarBack, keyBack)) {
                assertEquals(MainActivity.class.getName(),
                        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
                assertTrue(activity.isFinishing());
            }
        }
    }

    @Test
    public void shareControlSharesAPictureOfTheScreen() throws Exception {
        PNRDetails pnr = Robolectric.buildActivity(PNRDetails.class,
                new Intent().putExtra("PNR_NO", "1234567890")).setup().get();
        idle();
        assertTrue(tap(pnr.findViewById(R.id.pnr_det_my_toolbar), "Share"));
        Intent chooser = shadowOf(pnr).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/png", share.getType());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri picture = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", picture.getScheme());
        // The shared file is read back through the content resolver. Its width must equal the
        // width of the PNR screen's root layout.
        try (InputStream in = pnr.getContentResolver().openInputStream(picture)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            assertEquals(pnr.findViewById(R.id.rl_pnrdetails_id).getWidth(), bitmap.getWidth());
        }
        int[] toolbars = {R.id.live_status_my_toolbar, R.id.live_station_my_toolbar, R.id.trains_bet_my_toolbar,
                R.id.can_train_my_toolbar, R.id.fare_enq_my_toolbar};
        Class<?>[] screens = {LiveStatus.class, LiveStationDetail.class, TrainsBetweenStations.class,
                Cancelled_Trains_List.class, FareEnquiryDetail.class};
        // The other five result screens are built without extras. Each must open a chooser from
        // its toolbar's Share control.
        for (int i = 0; i < screens.length; i++) {
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class)).setup().get();
            idle();
            assertTrue(tap(screen.findViewById(toolbars[i]), "Share"));
            assertEquals(Intent.ACTION_CHOOSER, shadowOf(screen).getNextStartedActivity().getAction());
        }
    }
}
