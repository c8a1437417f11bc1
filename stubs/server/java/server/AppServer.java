// A stand-in for the app's servers (app, CDN and search servers), which can't be had here: it
// answers the paths that the app's request classes call, in the app's protocol (Thrift compact
// bodies over HTTP), from the data under stubs/server/data: metro agencies, the metro catalog, metro
// data, revisions, languages, acknowledgements (a JSON list), migrations, metro configurations, taxi providers, the app user's registered details and arrival
// notifications (which it subscribes and unsubscribes), the rewards' web page, the external account steps that payment contexts' registrations miss, the metro's line service alert digests, (MotServer) MoT station activations, and (TripPlanServer) trip plans and
// single metro entities. It creates app users in the metro asked for or the one whose area holds the given location. The other payment, ticketing,
// subscription and billing paths are always refused.
package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tranzmate.cytadex.protocol.gtfs.MVAgencyConfig;
import com.tranzmate.cytadex.protocol.dordeNex.MVAffectedLine;
import com.tranzmate.cytadex.protocol.dordeNex.MVDordeNexForAgency;
import com.tranzmate.cytadex.protocol.dordeNex.MVGetAllServiceAlertDigestsResponse;
import com.tranzmate.cytadex.protocol.dordeNex.MVLineAlertDigest;
import com.tranzmate.cytadex.protocol.dordeNex.MVServiceStatus;
import com.tranzmate.cytadex.protocol.dordeNex.MVServiceStatusCategory;
import com.tranzmate.cytadex.protocol.navigationtracking.MVGetShareLiveItineraryLinkRequest;
import com.tranzmate.cytadex.protocol.navigationtracking.MVGetShareLiveItineraryLinkResponse;
import com.tranzmate.cytadex.protocol.twitterservicealerts.MVGetMetroTwitterFeedsResponse;
import com.tranzmate.cytadex.protocol.twitterservicealerts.MVTwitterFeed;
import com.tranzmate.cytadex.protocol.twitterservicealerts.MVTwitterFeedType;
import com.tranzmate.cytadex.protocol.linearrivals.MVArrivalsSubscribeRequest;
import com.tranzmate.cytadex.protocol.linearrivals.MVArrivalsSubscribeResponse;
import com.tranzmate.cytadex.protocol.linearrivals.MVArrivalsUnsubscribeRequest;
import com.tranzmate.cytadex.protocol.common.MVEmptyRequest;
import com.tranzmate.cytadex.protocol.common.MVImage;
import com.tranzmate.cytadex.protocol.commonauth.MVAuthenticationInfo;
import com.tranzmate.cytadex.protocol.commonauth.MVCreateUser;
import com.tranzmate.cytadex.protocol.commonauth.MVValidationToken;
import com.tranzmate.cytadex.protocol.commonauth.MVValidationTokens;
import com.tranzmate.cytadex.protocol.common.MVImageReferenceWithParams;
import com.tranzmate.cytadex.protocol.economy_engine.MVGetUserOffersRequest;
import com.tranzmate.cytadex.protocol.economy_engine.MVGetUserOffersResponse;
import com.tranzmate.cytadex.protocol.economy_engine.MVOffer;
import com.tranzmate.cytadex.protocol.economy_engine.MVOfferClaim;
import com.tranzmate.cytadex.protocol.economy_engine.MVOfferCode;
import com.tranzmate.cytadex.protocol.economy_engine.MVOfferContent;
import com.tranzmate.cytadex.protocol.economy_engine.MVOfferDeepLink;
import com.tranzmate.cytadex.protocol.economy_engine.MVOfferWebLink;
import com.tranzmate.cytadex.protocol.economy_engine.MVUserOffers;
import com.tranzmate.cytadex.protocol.payments.MVExternalAccountInstructions;
import com.tranzmate.cytadex.protocol.payments.MVInputField;
import com.tranzmate.cytadex.protocol.payments.MVMissingPaymentRegistrationSteps;
import com.tranzmate.cytadex.protocol.payments.MVMissingPaymentRegistrationStepsRequest;
import com.tranzmate.cytadex.protocol.payments.MVMissingPaymentRegistrationStepsResponse;
import com.tranzmate.cytadex.protocol.ticketingbenefits.MVGetWebURLResponse;
import com.tranzmate.cytadex.protocol.ticketingbenefits.MVWebUrlStep;
import com.tranzmate.cytadex.protocol.ticketingbenefits.MVWebUrlStepResponse;
import com.tranzmate.cytadex.protocol.conf.MVPropertiesConfiguration;
import com.tranzmate.cytadex.protocol.taxi.MVTaxiFabConfig;
import com.tranzmate.cytadex.protocol.taxi.MVTaxiFabPresentation;
import com.tranzmate.cytadex.protocol.taxi.MVTaxiMetroConfiguration;
import com.tranzmate.cytadex.protocol.taxi.MVTaxiMetroConfigurationMetadata;
import com.tranzmate.cytadex.protocol.taxi.MVTaxiOrderExtra;
import com.tranzmate.cytadex.protocol.taxi.MVOrderConfig;
import com.tranzmate.cytadex.protocol.common.MVLatLon;
import com.tranzmate.cytadex.protocol.common.MVRouteType;
import com.tranzmate.cytadex.protocol.common.MVViewType;
import com.tranzmate.cytadex.protocol.gtfs.MVAgency;
import com.tranzmate.cytadex.protocol.gtfs.MVAgencyConfigurationResponse;
import com.tranzmate.cytadex.protocol.gtfs.MVMetroAreaData;
import com.tranzmate.cytadex.protocol.gtfs.MVRouteTypeData;
import com.tranzmate.cytadex.protocol.gtfs.MVMetroLanguage;
import com.tranzmate.cytadex.protocol.gtfs.MVMetroLanguagesResponse;
import com.tranzmate.cytadex.protocol.gtfs.MVMetroMigrationResponse;
import com.tranzmate.cytadex.protocol.gtfs.MVMetroRevisionResponse;
import com.tranzmate.cytadex.protocol.users.MVGetMetroAreasByIdResponse;
import com.tranzmate.cytadex.protocol.users.MVMetroArea;
import com.tranzmate.cytadex.protocol.users.MVUserRegistrationStateResponse;
import com.google.gson.JsonObject;
import com.tranzmate.cytadex.protocol.users.MVSdkConnectionInfoRequest;
import com.tranzmate.cytadex.protocol.users.MVSdkConnectionInfoResponse;

import org.apache.thrift.TBase;
import org.apache.thrift.TDeserializer;
import org.apache.thrift.TException;
import org.apache.thrift.TSerializer;
import org.apache.thrift.protocol.TCompactProtocol;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public final class AppServer implements Closeable {

    /** The api paths (res/values/server_strings.xml) of payments, tickets, subscriptions and billing. */
    private static final Set<String> REFUSED_PATHS = new HashSet<>(Arrays.asList(
            "account_contacts", "account_contacts_add", "account_contacts_remove", "account_contacts_resend_link",
            "account_remove_certificate", "account_subscription", "account_subscription_cancel",
            "add_payment_method", "claim_offer", "default_payment_method", "discounts_remove_discount",
            "external_token", "get_activation_price",
            "micro_mobility_purchase_action", "micro_mobility_purchase_intent",
            "micro_mobility_purchase_step_complete", "mot_transaction_history", "payment_complete_deposit", "payment_delete_profile",
            "payment_external_account_complete_action", "payment_external_account_info",
            "payment_external_logout",
            "payment_tokenize_client_session", "payment_tokenize_external", "payment_update_address",
            "payment_update_settings", "payment_use_pango_card", "payment_verify_phone_number_code",
            "purchase_stored_value", "remove_payment_method", "split_intent", "ticket_customer_care", "top_up_state", "tx_history", "user_account_information",
            "web_ticket_details"));

    /** The metros of the data by id, each with its agencies' configurations. */
    private final Map<Integer, List<MVAgencyConfig>> agenciesByMetro = new HashMap<>();

    /** The metros of the data in their order, with their current revisions and countries. */
    private final List<MVMetroArea> metros = new ArrayList<>();
    private final Map<Integer, Long> revisionByMetro = new HashMap<>();
    private final Map<Integer, List<MVMetroLanguage>> languagesByMetro = new HashMap<>();

    /** Each metro's acknowledgements in the data's order, as the fields of the JSON objects of its answer. */
    private final Map<Integer, List<Map<String, String>>> acknowledgementsByMetro = new HashMap<>();

    /** Each metro's data at its current revision, in its default language. */
    private final Map<Integer, MVMetroAreaData> dataByMetro = new HashMap<>();

    /** Each migration's answer by "metroAreaId fromRevision toRevision". */
    private final Map<String, MVMetroMigrationResponse> migrations = new HashMap<>();

    /** The offers of each payment context, in the order of the data. */
    private final Map<String, List<MVOffer>> offersByPaymentContext = new HashMap<>();
    /** The line alert digests of each metro's agencies, by metro, then agency. */
    private final Map<Integer, Map<Integer, List<MVLineAlertDigest>>> lineAlertsByMetro = new HashMap<>();
    /** The Twitter feeds of each metro's service alerts, in the order of the data. */
    private final Map<Integer, List<MVTwitterFeed>> twitterFeedsByMetro = new HashMap<>();
    /** The share link of each live itinerary, by its navigation GUID. */
    private final Map<String, String> shareLinkByNavigation = new HashMap<>();

    /** Each metro's configuration properties, and its taxi providers in their order. */
    private final Map<Integer, MVPropertiesConfiguration> configurationByMetro = new HashMap<>();
    private final Map<Integer, List<MVTaxiMetroConfiguration>> taxisByMetro = new HashMap<>();
    /** Which of the app user's phone, Facebook account and credit card are registered; null when the data gives none. */
    private MVUserRegistrationStateResponse registration;
    /** The external account that each payment context's registration misses, with its step's fields. */
    private final Map<String, MVExternalAccountInstructions> externalAccountByPaymentContext = new HashMap<>();
    /** The rewards' web page (its address and title, no title when the data gives none); null when the data gives none. */
    private MVWebUrlStep rewardsPage;

    /** The check-in SDK's OpenID Connect client and identity provider, from the data's sdkconnection record. */
    private String[] sdkConnection;
    /** The user's arrival notifications, each as its line id and stop id. */
    private final Set<String> arrivalNotifications = ConcurrentHashMap.newKeySet();
    private final RideServer rides;
    private final MotServer mot;
    private final TripPlanServer tripPlans;

    /** Each metro's area: the points (latitude, longitude in degrees) of its bounds polygon. */
    private final Map<Integer, List<double[]>> areaByMetro = new HashMap<>();

    private final HttpServer http;

    /**
     * Listens at the host and port of serverHost (the app's server_host setting, e.g.
     * "http://127.0.0.1:8080/"; port 0 takes a free one) with the data read from dataDir.
     */
    public static AppServer start(String serverHost, File dataDir) throws IOException {
        URI uri = URI.create(serverHost);
        AppServer server = new AppServer(new InetSocketAddress(uri.getHost(), Math.max(uri.getPort(), 0)), dataDir);
        server.http.start();
        return server;
    }

    private AppServer(InetSocketAddress address, File dataDir) throws IOException {
        for (String line : Files.readAllLines(new File(dataDir, "metro.txt").toPath(), StandardCharsets.UTF_8)) {
            String[] fields = line.split("\t");
            if (fields[0].equals("metro")) {
                agenciesByMetro.put(Integer.valueOf(fields[1]), new ArrayList<>());
                revisionByMetro.put(Integer.valueOf(fields[1]), Long.valueOf(fields[3]));
                metros.add(new MVMetroArea().setMetroAreaId(Integer.parseInt(fields[1])).setMetroAreaName(fields[2])
                        .setCountryId(Integer.parseInt(fields[4])).setCountryName(fields[5]).setCountryCode(fields[6]));
                dataByMetro.put(Integer.valueOf(fields[1]), new MVMetroAreaData().setMetroAreaId(Integer.parseInt(fields[1]))
                        .setRevisionNumber(Long.parseLong(fields[3])).setMetroAreaName(fields[2]).setMetroClass("")
                        .setCountryId(Integer.parseInt(fields[4])).setCountryName(fields[5]).setCountryCode(fields[6])
                        .setLinesUserReportCategoryIds(new ArrayList<>()).setStopsUserReportCategoryIds(new ArrayList<>())
                        .setRouteTypes(new ArrayList<>()).setAgencies(new ArrayList<>())
                        .setBicycleProviders(new ArrayList<>()).setTemplates(new ArrayList<>()));
            } else if (fields[0].equals("metrodata")) {
                dataByMetro.get(Integer.valueOf(fields[1])).setTimeZone(fields[2])
                        .setDefaultLocation(new MVLatLon(Integer.parseInt(fields[3]), Integer.parseInt(fields[4])))
                        .setPolygon(fields[5]).setLocalDayChangeTime(Integer.parseInt(fields[6]));
                areaByMetro.put(Integer.valueOf(fields[1]), decodePolyline(fields[5]));
            } else if (fields[0].equals("routetype")) {
                dataByMetro.get(Integer.valueOf(fields[1])).getRouteTypes().add(new MVRouteTypeData()
                        .setRouteType(MVRouteType.findByValue(Integer.parseInt(fields[2])))
                        .setImage(new MVImageReferenceWithParams(Integer.parseInt(fields[3]), new ArrayList<>()))
                        .setViewType(MVViewType.DEFAULT));
            } else if (fields[0].equals("language")) {
                languagesByMetro.computeIfAbsent(Integer.valueOf(fields[1]), id -> new ArrayList<>())
                        .add(new MVMetroLanguage().setKey(fields[2]).setName(fields[3]).setIsDefault(Boolean.parseBoolean(fields[4])));
            } else if (fields[0].equals("acknowledgement")) {
                acknowledgementsByMetro.computeIfAbsent(Integer.valueOf(fields[1]), id -> new ArrayList<>())
                        .add(Map.of("title", fields[2], "name", fields[3], "copyright", fields[4], "license", fields[5]));
            } else if (fields[0].equals("migration")) {
                migrations.put(fields[1] + " " + fields[2] + " " + fields[3], new MVMetroMigrationResponse()
                        .setDirtyStopIds(ids(fields[4])).setDirtyLineGroupIds(ids(fields[5]))
                        .setDirtyPatternIds(ids(fields[6])).setDirtyShapeSegmentIds(ids(fields[7])));
            } else if (fields[0].equals("configuration")) {
                configurationByMetro.computeIfAbsent(Integer.valueOf(fields[1]),
                        id -> new MVPropertiesConfiguration(new HashMap<>(), fields[2])).getProperties().put(fields[3], fields[4]);
            } else if (fields[0].equals("taxi")) {
                taxisByMetro.computeIfAbsent(Integer.valueOf(fields[1]), id -> new ArrayList<>()).add(new MVTaxiMetroConfiguration()
                        .setTaxiId(Integer.parseInt(fields[2])).setMetadata(new MVTaxiMetroConfigurationMetadata().setName(fields[3])
                                .setShortImage(new MVImage().setImageId(Integer.parseInt(fields[4])))));
            } else if (fields[0].equals("taxifab")) {
                // The taxi's app and its button on the nearby map, one page with the title.
                for (List<MVTaxiMetroConfiguration> taxis : taxisByMetro.values()) {
                    for (MVTaxiMetroConfiguration taxi : taxis) {
                        if (taxi.getTaxiId() == Integer.parseInt(fields[1])) {
                            taxi.getMetadata().setAndroidSchema(fields[2]).setFab(new MVTaxiFabConfig()
                                    .setPrimary(new MVTaxiFabPresentation().setTitle(fields[3]).setIcon(taxi.getMetadata().getShortImage()))
                                    .setAlwaysShowFab(Boolean.parseBoolean(fields[4])));
                        }
                    }
                }
            } else if (fields[0].equals("taxiextra")) {
                for (List<MVTaxiMetroConfiguration> taxis : taxisByMetro.values()) {
                    for (MVTaxiMetroConfiguration taxi : taxis) {
                        if (taxi.getTaxiId() == Integer.parseInt(fields[1])) {
                            MVTaxiMetroConfigurationMetadata metadata = taxi.getMetadata();
                            if (!metadata.isSetOrderConfig()) metadata.setOrderConfig(new MVOrderConfig().setExtras(new ArrayList<>()));
                            metadata.getOrderConfig().getExtras().add(new MVTaxiOrderExtra().setId(fields[2]).setTitle(fields[3])
                                    .setMaxQuantityAllowed(Integer.parseInt(fields[4])));
                        }
                    }
                }
            } else if (fields[0].equals("registration")) {
                registration = new MVUserRegistrationStateResponse().setIsPhoneRegistered(Boolean.parseBoolean(fields[1]))
                        .setIsFBRegistered(Boolean.parseBoolean(fields[2])).setIsCreditCardRegistered(Boolean.parseBoolean(fields[3]));
            } else if (fields[0].equals("externalaccount")) {
                List<MVInputField> inputFields = new ArrayList<>();
                for (String field : fields[7].split(",")) {
                    String[] idAndTitle = field.split(":", 2);
                    inputFields.add(new MVInputField(idAndTitle[0], idAndTitle[1]));
                }
                externalAccountByPaymentContext.put(fields[1], new MVExternalAccountInstructions(fields[2], fields[3], fields[4], inputFields)
                        .setTitle(fields[5]).setSubtitle(fields[6]));
            } else if (fields[0].equals("sdkconnection")) {
                sdkConnection = fields;
            } else if (fields[0].equals("rewardspage")) {
                rewardsPage = new MVWebUrlStep().setUrl(fields[1]).setTitle(fields.length > 2 ? fields[2] : null);
            } else if (fields[0].equals("tripnotification")) {
                arrivalNotifications.add(fields[1] + " " + fields[2]);
            } else if (fields[0].equals("offer")) {
                offersByPaymentContext.computeIfAbsent(fields[1], context -> new ArrayList<>()).add(offer(fields));
            } else if (fields[0].equals("alert")) {
                // A line group's status and one alert behind it, under the agency's digests.
                lineAlertsByMetro.computeIfAbsent(Integer.valueOf(fields[1]), metro -> new TreeMap<>())
                        .computeIfAbsent(Integer.valueOf(fields[2]), agency -> new ArrayList<>())
                        .add(new MVLineAlertDigest()
                                .setAffectedLine(new MVAffectedLine().setLineGroupId(Integer.parseInt(fields[3])).setName(fields[4]))
                                .setServiceStatus(new MVServiceStatus().setCategory(MVServiceStatusCategory.valueOf(fields[5])).setDesc(fields[7]))
                                .setAlertIds(new ArrayList<>(Collections.singletonList(fields[6]))));
            } else if (fields[0].equals("liveitinerary")) {
                shareLinkByNavigation.put(fields[1], fields[2]);
            } else if (fields[0].equals("twitter")) {
                twitterFeedsByMetro.computeIfAbsent(Integer.valueOf(fields[1]), metro -> new ArrayList<>()).add(new MVTwitterFeed()
                        .setFeedType(MVTwitterFeedType.valueOf(fields[2])).setRefId(Integer.parseInt(fields[3])).setHandle(fields[4]));
            } else if (fields[0].equals("agency")) {
                MVAgencyConfig config = new MVAgencyConfig();
                config.setAgencyId(Integer.parseInt(fields[1]));
                config.setCapabilities(fields[4]);
                agenciesByMetro.get(Integer.valueOf(fields[2])).add(config);
                dataByMetro.get(Integer.valueOf(fields[2])).getAgencies().add(new MVAgency().setAgencyId(config.getAgencyId())
                        .setAgencyName(fields[3]).setRouteType(MVRouteType.findByValue(Integer.parseInt(fields[5])))
                        .setImage(new MVImageReferenceWithParams(Integer.parseInt(fields[6]), new ArrayList<>()))
                        .setPresentationLineTemplates(new ArrayList<>()));
            }
        }
        rides = new RideServer(dataDir);
        mot = new MotServer(dataDir);
        tripPlans = new TripPlanServer(dataDir);
        http = HttpServer.create(address, 0);
        http.createContext("/", this::handle);
        SdkServer sdk = new SdkServer(dataDir);
        http.createContext("/v2/users/me/trackers/", sdk::handle);
        http.createContext("/v2/users/me/tracker", sdk::handleTracker);
        http.createContext("/v2/users/me/companions", sdk::handleCompanions);
        http.createContext("/v2/users/me/telemetry", sdk::handleTelemetry);
    }

    /** This server's address in the form of the app's server_host setting. */
    public String url() {
        return "http://" + http.getAddress().getHostString() + ":" + http.getAddress().getPort() + "/";
    }

    @Override
    public void close() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] requestBody;
        try (InputStream body = exchange.getRequestBody()) {
            requestBody = body.readAllBytes();
        }
        String path = exchange.getRequestURI().getPath();
        String apiPath = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> query = query(exchange.getRequestURI());
        TBase<?, ?> answer = null;
        List<? extends TBase<?, ?>> records = null;
        int status = 404;
        byte[] json = null;
        if (REFUSED_PATHS.contains(apiPath)) {
            status = 403;
        } else if (apiPath.equals("GetMetroAreas")) {
            answer = new MVGetMetroAreasByIdResponse().setMetroAreas(metros);
        } else if (apiPath.equals("GetMetroAreaData") && dataByMetro.containsKey(metroId(query))
                && String.valueOf(dataByMetro.get(metroId(query)).getRevisionNumber()).equals(query.get("metroRevision"))) {
            answer = dataByMetro.get(metroId(query));
        } else if (apiPath.equals("GetMetroRevision") && revisionByMetro.containsKey(metroId(query))) {
            answer = new MVMetroRevisionResponse().setMetroAreaId(metroId(query)).setRevisionNumber(revisionByMetro.get(metroId(query)));
        } else if (apiPath.equals("GetMetroLanguages") && languagesByMetro.containsKey(metroId(query))) {
            answer = new MVMetroLanguagesResponse().setLanguages(languagesByMetro.get(metroId(query)));
        } else if (apiPath.equals("GetAcknowledgements") && acknowledgementsByMetro.containsKey(metroId(query))) {
            // Unlike the protocol's answers, a JSON list.
            json = new Gson().toJson(acknowledgementsByMetro.get(metroId(query))).getBytes(StandardCharsets.UTF_8);
            status = 200;
        } else if (apiPath.equals("CreateUser")) {
            // The metro asked for, else the one whose area holds the location; none answers 204 (no user created).
            Integer metro = query.containsKey("metroId") ? metroId(query) : metroHolding(query);
            if (metro != null && revisionByMetro.containsKey(metro)) {
                answer = createUser(metro, query.getOrDefault("installationId", ""));
            } else {
                status = 204;
            }
        } else if (apiPath.equals("GetConfiguration")) {
            answer = configurationByMetro.get(metroId(query));
        } else if (apiPath.equals("GetTaxiConfiguration") && revisionByMetro.containsKey(metroId(query))) {
            // One record after another; a metro without taxis answers an empty body.
            records = taxisByMetro.getOrDefault(metroId(query), new ArrayList<>());
            status = 200;
        } else if (apiPath.equals("extra_user_info_availability_path") && registration != null) {
            // The body is the app's empty request; a body that is no Thrift struct is refused.
            try {
                new TDeserializer(new TCompactProtocol.Factory()).deserialize(new MVEmptyRequest(), requestBody);
                answer = registration;
            } catch (TException e) {
                status = 400;
            }
        } else if (apiPath.equals("get_user_offers") && registration != null) {
            // Without a registered credit card the payment account misses its registration; else the context's offers.
            try {
                MVGetUserOffersRequest request = new MVGetUserOffersRequest();
                new TDeserializer(new TCompactProtocol.Factory()).deserialize(request, requestBody);
                answer = registration.isIsCreditCardRegistered()
                        ? MVGetUserOffersResponse.offers(new MVUserOffers(
                                offersByPaymentContext.getOrDefault(request.getPaymentContext(), new ArrayList<>())))
                        : MVGetUserOffersResponse.notRegistered(new MVMissingPaymentRegistrationSteps());
            } catch (TException e) {
                status = 400;
            }
        } else if (apiPath.equals("ticketing_benefits_web_url") && registration != null && rewardsPage != null) {
            // The body is the app's empty request. Without a registered credit card the payment account misses its
            // registration; else the rewards' page.
            try {
                new TDeserializer(new TCompactProtocol.Factory()).deserialize(new MVEmptyRequest(), requestBody);
                answer = new MVGetWebURLResponse().setWebUrlStepResponse(registration.isIsCreditCardRegistered()
                        ? new MVWebUrlStepResponse().setWebUrlStep(rewardsPage)
                        : new MVWebUrlStepResponse().setMissingSteps(new MVMissingPaymentRegistrationSteps()));
            } catch (TException e) {
                status = 400;
            }
        } else if (apiPath.equals("sdk_connection_info") && sdkConnection != null) {
            // The SDK's connection info for an app build that names its version: the data's client and identity
            // provider, with this server (whose v2 paths stand in for the SDK's server) as the SDK's environment.
            try {
                MVSdkConnectionInfoRequest request = new MVSdkConnectionInfoRequest();
                new TDeserializer(new TCompactProtocol.Factory()).deserialize(request, requestBody);
                if (request.isSetVersionName()) {
                    JsonObject info = new JsonObject();
                    info.addProperty("clientId", sdkConnection[1]);
                    info.addProperty("environment", url());
                    info.addProperty("userService", sdkConnection[2]);
                    answer = new MVSdkConnectionInfoResponse().setSdkConnectionInfo(info.toString());
                } else {
                    status = 400;
                }
            } catch (TException e) {
                status = 400;
            }
        } else if (apiPath.equals("payment_missing_steps")) {
            // The external account step of the payment context asked for; a context that the data gives none is unknown.
            try {
                MVMissingPaymentRegistrationStepsRequest request = new MVMissingPaymentRegistrationStepsRequest();
                new TDeserializer(new TCompactProtocol.Factory()).deserialize(request, requestBody);
                MVExternalAccountInstructions step = externalAccountByPaymentContext.get(request.getPaymentContext());
                answer = step == null ? null : new MVMissingPaymentRegistrationStepsResponse()
                        .setMissingSteps(new MVMissingPaymentRegistrationSteps().setExternalAccount(step));
            } catch (TException e) {
                status = 400;
            }
        } else if (apiPath.equals("all_service_alert_digests") && revisionByMetro.containsKey(Integer.valueOf(query.getOrDefault("metroAreaId", "0")))) {
            // The metro's line digests, agency by agency; a metro without alerts has none.
            List<MVDordeNexForAgency> agencies = new ArrayList<>();
            for (Map.Entry<Integer, List<MVLineAlertDigest>> agency : lineAlertsByMetro
                    .getOrDefault(Integer.valueOf(query.get("metroAreaId")), new TreeMap<>()).entrySet()) {
                agencies.add(new MVDordeNexForAgency().setAgencyId(agency.getKey()).setLineAlerts(agency.getValue())
                        .setAgencyAlerts(new ArrayList<>()));
            }
            answer = new MVGetAllServiceAlertDigestsResponse(new ArrayList<>(), agencies);
        } else if (apiPath.equals("metro_twitter_service_alerts_feeds") && revisionByMetro.containsKey(metroId(query))
                && String.valueOf(revisionByMetro.get(metroId(query))).equals(query.get("metroRevisionNumber"))) {
            // The feeds of the metro at its current revision; a metro without feeds has none.
            answer = new MVGetMetroTwitterFeedsResponse().setFeeds(twitterFeedsByMetro.getOrDefault(metroId(query), new ArrayList<>()));
        } else if (apiPath.equals("safe_ride_get_link")) {
            // The share link of a navigation the data holds; another GUID answers 404.
            try {
                MVGetShareLiveItineraryLinkRequest request = new MVGetShareLiveItineraryLinkRequest();
                new TDeserializer(new TCompactProtocol.Factory()).deserialize(request, requestBody);
                String link = shareLinkByNavigation.get(request.getNavigationGuid());
                answer = link == null ? null : new MVGetShareLiveItineraryLinkResponse().setLink(link);
            } catch (TException e) {
                status = 400;
            }
        } else if (apiPath.equals("metro_migration")) {
            answer = migrations.get(query.get("metroId") + " " + query.get("fromRevision") + " " + query.get("toRevision"));
        } else if (apiPath.equals("tod_cancel_ride_request")) {
            // An empty answer: the ride is cancelled.
            try {
                status = rides.cancelRide(requestBody) ? 200 : 404;
            } catch (TException e) {
                status = 400;
            }
        } else if (apiPath.equals("trip_notification_subscribe")) {
            // A notification of a line at a stop it serves, from the time asked for (else now) for an hour; a
            // replacing one ends the user's others.
            try {
                MVArrivalsSubscribeRequest request = new MVArrivalsSubscribeRequest();
                new TDeserializer(new TCompactProtocol.Factory()).deserialize(request, requestBody);
                if (tripPlans.serves(request.getLineId(), request.getStopId())) {
                    if (request.isReplace()) {
                        arrivalNotifications.clear();
                    }
                    arrivalNotifications.add(request.getLineId() + " " + request.getStopId());
                    long from = request.isSetFromTime() ? request.getFromTime() : System.currentTimeMillis();
                    answer = new MVArrivalsSubscribeResponse().setActivationTime(from).setExpirationTime(from + TimeUnit.HOURS.toMillis(1));
                }
            } catch (TException e) {
                status = 400;
            }
        } else if (apiPath.equals("trip_notification_unsubscribe")) {
            // An empty answer: the user's notification of that line at that stop is gone.
            try {
                MVArrivalsUnsubscribeRequest request = new MVArrivalsUnsubscribeRequest();
                new TDeserializer(new TCompactProtocol.Factory()).deserialize(request, requestBody);
                status = arrivalNotifications.remove(request.getLineId() + " " + request.getStopId()) ? 200 : 404;
            } catch (TException e) {
                status = 400;
            }
        } else if (apiPath.equals("get_metro_agencies_config_request_path")) {
            List<MVAgencyConfig> agencies = agenciesByMetro.get(Integer.valueOf(query.getOrDefault("metroAreaId", "0")));
            if (agencies != null) {
                answer = new MVAgencyConfigurationResponse().setAgencyConfigs(agencies);
                status = 200;
            }
        }
        if (answer == null && status == 404) {
            try {
                answer = rides.answer(apiPath, requestBody);
                answer = answer == null ? mot.answer(apiPath, requestBody) : answer;
                records = answer == null ? tripPlans.answer(apiPath, query, requestBody) : null;
            } catch (TException e) {
                status = 400;
            }
        }
        if (answer != null || records != null) {
            status = 200;
        }
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        try {
            TSerializer serializer = new TSerializer(new TCompactProtocol.Factory());
            if (answer != null) {
                written.write(serializer.serialize(answer));
            }
            if (records != null) {
                for (TBase<?, ?> record : records) {
                    written.write(serializer.serialize(record));
                }
            }
        } catch (TException e) {
            throw new IOException(e);
        }
        byte[] bytes = json != null ? json : written.toByteArray();
        exchange.getResponseHeaders().set("Content-Type", json != null ? "application/json" : "application/octet");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** An offer record: its id, texts, expiry and what its button does (a claim, a web link or a code). */
    private static MVOffer offer(String[] fields) {
        MVOfferContent content;
        if (fields[7].equals("claim")) {
            content = MVOfferContent.claim(new MVOfferClaim(fields[8], fields[9]));
        } else if (fields[7].equals("weblink")) {
            content = MVOfferContent.webLink(new MVOfferWebLink(fields[8], fields[9]));
        } else {
            MVOfferCode code = new MVOfferCode(fields[9]).setText(fields[8]);
            if (fields.length > 11) {
                code.setDeepLink(new MVOfferDeepLink(fields[10], fields[11]));
            }
            content = MVOfferContent.code(code);
        }
        MVOffer offer = new MVOffer().setOfferId(fields[2]).setName(fields[3]).setLabel(fields[4]).setDetails(fields[5])
                .setContent(content);
        if (!fields[6].equals("-")) {
            offer.setExpirationDate(Long.parseLong(fields[6]));
        }
        return offer;
    }

    /** A new user of the installation in the metro, with fresh tokens: an hour's access token and a month's refresh token. */
    private static MVCreateUser createUser(int metroId, String installationId) {
        long now = System.currentTimeMillis();
        MVValidationTokens tokens = new MVValidationTokens()
                .setAccessToken(new MVValidationToken().setIssueTime(now).setExpirationTime(now + TimeUnit.HOURS.toMillis(1))
                        .setToken(UUID.randomUUID().toString()))
                .setRefreshToken(new MVValidationToken().setIssueTime(now).setExpirationTime(now + TimeUnit.DAYS.toMillis(30))
                        .setToken(UUID.randomUUID().toString()));
        return new MVCreateUser().setUserKey(UUID.randomUUID().toString()).setUserToken(UUID.randomUUID().toString())
                .setUserBucket(Math.floorMod(installationId.hashCode(), 100)).setCurrentMetroAreaId(metroId)
                .setAuthenticationInfo(new MVAuthenticationInfo().setValidationTokens(tokens));
    }

    /** The metro whose area holds the query's latitudeE6 and longitudeE6, or null. */
    private Integer metroHolding(Map<String, String> query) {
        if (!query.containsKey("latitudeE6") || !query.containsKey("longitudeE6")) {
            return null;
        }
        double latitude = Integer.parseInt(query.get("latitudeE6")) / 1e6;
        double longitude = Integer.parseInt(query.get("longitudeE6")) / 1e6;
        for (Map.Entry<Integer, List<double[]>> area : areaByMetro.entrySet()) {
            if (contains(area.getValue(), latitude, longitude)) {
                return area.getKey();
            }
        }
        return null;
    }

    /** Whether the polygon of points (latitude, longitude in degrees) holds the point. */
    static boolean contains(List<double[]> points, double latitude, double longitude) {
        // A ray from the point crosses the polygon's edges an odd number of times when it is inside.
        boolean inside = false;
        for (int i = 0, j = points.size() - 1; i < points.size(); j = i++) {
            double[] a = points.get(i);
            double[] b = points.get(j);
            if ((a[0] > latitude) != (b[0] > latitude)
                    && longitude < (b[1] - a[1]) * (latitude - a[0]) / (b[0] - a[0]) + a[1]) {
                inside = !inside;
            }
        }
        return inside;
    }

    /** The points of an encoded polyline (five decimal places, latitude then longitude). */
    static List<double[]> decodePolyline(String encoded) {
        List<double[]> points = new ArrayList<>();
        int index = 0;
        int[] value = new int[2];
        while (index < encoded.length()) {
            for (int k = 0; k < 2; k++) {
                int result = 0;
                int shift = 0;
                int b;
                do {
                    b = encoded.charAt(index++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                value[k] += (result & 1) != 0 ? ~(result >> 1) : result >> 1;
            }
            points.add(new double[]{value[0] / 1e5, value[1] / 1e5});
        }
        return points;
    }

    private static Integer metroId(Map<String, String> query) {
        return Integer.valueOf(query.getOrDefault("metroId", "0"));
    }

    /** The ids of a comma-separated data field; null for "-". */
    private static List<Integer> ids(String field) {
        if (field.equals("-")) {
            return null;
        }
        List<Integer> ids = new ArrayList<>();
        for (String id : field.split(",")) {
            ids.add(Integer.valueOf(id));
        }
        return ids;
    }

    private static Map<String, String> query(URI uri) {
        Map<String, String> values = new HashMap<>();
        if (uri.getQuery() != null) {
            for (String pair : uri.getQuery().split("&")) {
                int eq = pair.indexOf('=');
                values.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
            }
        }
        return values;
    }
}
