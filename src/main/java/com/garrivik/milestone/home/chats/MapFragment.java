/*
 * Lets the user pick a location on a Google Map with one draggable marker. onCreate reads
 * coordinates, title, address and a from-web flag from the arguments. onCreateView inflates the
 * binding, starts the map view and requests the map, and onMapReady then places the marker and
 * fills the two text views. Ending a marker drag reverse-geocodes the new position and overwrites
 * the stored fields. The select button posts a LocationInfo built from those fields and pops the
 * fragment; it is hidden when the map was opened from the web. The remaining lifecycle callbacks
 * are forwarded to the map view.
 */
package com.garrivik.milestone.home.chats;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.logger.Logger;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.ObjectHelper;

import app.binding.MapSectionBinding;
import app.callback.ChatBotFormCallback;
import app.config2.AppContext;
import app.events.LocationInfo;
import app.events.SharedComponentHolder;
import res.StringIds;
import app.theme.ThemeColors;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MapFragment extends BaseFragment implements OnMapReadyCallback, ChatBotFormCallback {

    /**
     * Set in onCreateView. Every access goes through a null check that throws
     * UninitializedPropertyAccessException, so any method reaching it before onCreateView fails
     * there rather than with a NullPointerException.
     */
    private MapSectionBinding binding;

    /**
     * Null until onMapReady; updateLocation asserts it is non-null before animating the camera.
     */
    @Nullable
    private GoogleMap googleMap;

    /**
     * Latitude and longitude stay 0.0 when no arguments are given, which puts the marker at
     * LatLng(0, 0).
     */
    private double latitude;

    private double longitude;

    /**
     * address is shown in titleView and title in subtitleView; both start empty and are replaced
     * by the arguments or by geocoding.
     */
    @NotNull
    private String address = "";

    @NotNull
    private String title = "";

    /**
     * When true, the select button is hidden and onResume uses the web map title string.
     */
    private boolean isFromWeb;

    @NotNull
    public static final Companion Companion = new Companion(null);

    /**
     * Colors the subtitle with the theme's dark text color and the title with its light gray
     * alternative color; it needs the binding from onCreateView.
     */
    private final void applyTextColors() {
        MapSectionBinding current = this.binding;
        MapSectionBinding binding = null;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            current = null;
        }

        ColoriseUtil.coloriseText(current.subtitleView, ThemeColors.getInstance(AppContext.get()).getTextDarkColor());
        current = this.binding;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
        } else {
            binding = current;
        }

        ColoriseUtil.coloriseText(binding.titleView, ThemeColors.getInstance(AppContext.get()).getLightGrayAltColor());
    }

    /**
     * Stores the marker position first, then asks the Geocoder for at most one address. Nothing
     * else changes when there is no context, because the geocoder then stays null, or when the
     * lookup returns no result.
     */
    private final void updateLocation(Marker marker) {
        try {
            if (ObjectHelper.isNotEmpty(marker)) {
                this.latitude = marker.getPosition().latitude;
                this.longitude = marker.getPosition().longitude;
                Geocoder geocoder = null;
                Context context;
                if ((context = this.getContext()) != null) {
                    geocoder = new Geocoder(context, Locale.getDefault());
                }

                List<Address> list = geocoder != null ? geocoder.getFromLocation(this.latitude, this.longitude, 1) : null;
                if (list != null && list.size() > 0) {
                    Address address = list.get(0);
                    // Prefers the first full address line; otherwise it joins the parts that
                    // exist. For example, feature "Pier 3", locality "Harbor", postal code "1000"
                    // and country "Norway" give "Pier 3, Harbor" followed by "1000" and "Norway"
                    // on separate lines; a postal code alone gives "1000" with no leading newline.
                    StringBuilder sb = new StringBuilder();
                    if (address.getAddressLine(0) != null) {
                        sb.append(address.getAddressLine(0));
                    } else {
                        if (address.getFeatureName() != null) sb.append(address.getFeatureName());
                        if (address.getLocality() != null) sb.append(sb.length() > 0 ? ", " : "").append(address.getLocality());
                        if (address.getPostalCode() != null) sb.append(sb.length() > 0 ? "\n" : "").append(address.getPostalCode());
                        if (address.getCountryName() != null) sb.append(sb.length() > 0 ? "\n" : "").append(address.getCountryName());
                    }

                    // title becomes the feature name or an empty string, and address becomes the
                    // built text, even when either is empty. The text views are updated only for
                    // non-empty values, so an empty result leaves the previous text on screen.
                    String value = address.getFeatureName() != null ? address.getFeatureName() : "";
                    Intrinsics.checkNotNullExpressionValue(value, "address.featureName");
                    this.title = value;
                    value = sb.toString();
                    Intrinsics.checkNotNullExpressionValue(value, "sb.toString()");
                    this.address = value;
                    MapSectionBinding binding;
                    if (ObjectHelper.isNotEmpty(this.title)) {
                        binding = this.binding;
                        if (binding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                            binding = null;
                        }

                        binding.subtitleView.setText(this.title);
                    }

                    if (ObjectHelper.isNotEmpty(this.address)) {
                        binding = this.binding;
                        MapSectionBinding binding2 = binding;
                        if (binding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                            binding2 = null;
                        }

                        binding2.titleView.setText(this.address);
                    }

                    // The camera follows the dropped marker only when an address was found.
                    GoogleMap map = this.googleMap;
                    Intrinsics.checkNotNull(map);
                    map.animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
                }
            }
        } catch (IOException e) {
            // No address could be looked up; the coordinates are still stored.
            Logger.debugChunked("System out", "getFromLocation failed..." + e.getMessage());
        } catch (Throwable thrown) {
            // rethrow lets other checked exceptions propagate without being declared.
            throw rethrow(thrown);
        }
    }

    @Override
    @SuppressLint({"MissingPermission"})
    public void onMapReady(@NotNull GoogleMap mGoogleMap) {
        Intrinsics.checkNotNullParameter(mGoogleMap, "mGoogleMap");
        // A map received earlier has its markers and shapes cleared before the new map replaces
        // it.
        if (this.googleMap != null) {
            GoogleMap map = this.googleMap;
            Intrinsics.checkNotNull(map);
            map.clear();
        }

        this.googleMap = mGoogleMap;
        mGoogleMap = this.googleMap;
        Intrinsics.checkNotNull(mGoogleMap);
        // setMyLocationEnabled needs a granted location permission; the MissingPermission lint
        // warning is suppressed on this method.
        mGoogleMap.setMyLocationEnabled(true);
        mGoogleMap = this.googleMap;
        Intrinsics.checkNotNull(mGoogleMap);
        mGoogleMap.getUiSettings().setMyLocationButtonEnabled(true);
        mGoogleMap = this.googleMap;
        Intrinsics.checkNotNull(mGoogleMap);
        mGoogleMap.getUiSettings().setMapToolbarEnabled(false);
        mGoogleMap = this.googleMap;
        Intrinsics.checkNotNull(mGoogleMap);
        mGoogleMap.getUiSettings().setZoomControlsEnabled(true);
        mGoogleMap = this.googleMap;
        Intrinsics.checkNotNull(mGoogleMap);
        mGoogleMap.getUiSettings().setZoomGesturesEnabled(true);
        // Puts the argument or last geocoded text back into the views; the title goes to
        // subtitleView and the address to titleView.
        if (ObjectHelper.isNotEmpty(this.title)) {
            MapSectionBinding current = this.binding;
            MapSectionBinding mapSectionBinding;
            if (current == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                mapSectionBinding = null;
            } else {
                mapSectionBinding = current;
            }

            mapSectionBinding.subtitleView.setText(this.title);
        }

        if (ObjectHelper.isNotEmpty(this.address)) {
            MapSectionBinding current = this.binding;
            MapSectionBinding binding;
            if (current == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                binding = null;
            } else {
                binding = current;
            }

            binding.titleView.setText(this.address);
        } else {
            // An empty address shows a short toast instead.
            Toast.makeText(this.getContext(), StringIds.noAddressMessage, Toast.LENGTH_SHORT).show();
        }

        // The marker starts at the stored coordinates with camera zoom 15. Only the end of a drag
        // triggers a reverse geocode; the start and move callbacks only check their argument.
        LatLng position = new LatLng(this.latitude, this.longitude);
        MarkerOptions marker = new MarkerOptions();
        marker.position(position);
        mGoogleMap = this.googleMap;
        Intrinsics.checkNotNull(mGoogleMap);
        mGoogleMap.addMarker(marker.draggable(true));
        mGoogleMap = this.googleMap;
        Intrinsics.checkNotNull(mGoogleMap);
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 15.0F));
        mGoogleMap = this.googleMap;
        Intrinsics.checkNotNull(mGoogleMap);
        mGoogleMap.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDragEnd(@NotNull Marker locationVal) {
                Intrinsics.checkNotNullParameter(locationVal, "locationVal");
                Logger.debugChunked("System out", "onMarkerDragEnd..." + locationVal.getPosition().latitude + "..." + locationVal.getPosition().longitude);
                MapFragment.this.updateLocation(locationVal);
            }

            @Override
            public void onMarkerDragStart(@NotNull Marker locationVal) {
                Intrinsics.checkNotNullParameter(locationVal, "locationVal");
            }

            @Override
            public void onMarkerDrag(@NotNull Marker locationVal) {
                Intrinsics.checkNotNullParameter(locationVal, "locationVal");
            }
        });
        MapSectionBinding current = this.binding;
        MapSectionBinding mapBinding = current;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            mapBinding = null;
        }

        // The map view is resumed here as well, once the map has been set up.
        mapBinding.mapView.onResume();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // super.onCreate runs first, then the arguments are read; missing keys give 0.0
        // coordinates, empty strings and false.
        super.onCreate(savedInstanceState);
        this.onFragmentResumed();
        Bundle arguments;
        if ((arguments = this.getArguments()) != null) {
            this.latitude = arguments.getDouble("BUNDLE_LATITUDE");
            this.longitude = arguments.getDouble("BUNDLE_LONGITUDE");
            String value = arguments.getString("BUNDLE_TITLE", "");
            Intrinsics.checkNotNullExpressionValue(value, "it.getString(BUNDLE_TITLE, \"\")");
            this.title = value;
            value = arguments.getString("BUNDLE_ADDRESS", "");
            Intrinsics.checkNotNullExpressionValue(value, "it.getString(BUNDLE_ADDRESS, \"\")");
            this.address = value;
            this.isFromWeb = arguments.getBoolean("BUNDLE_IS_FROM_WEB", false);
        }

    }

    /**
     * Posts the current coordinates, address and title as one LocationInfo, then leaves through
     * popBackStackSafely only while an activity is attached.
     */
    private static final void onSelectButtonClicked(MapFragment fragment, View v) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        SharedComponentHolder.getComponent().post(new LocationInfo(fragment.latitude, fragment.longitude, fragment.address, fragment.title));
        if (fragment.getActivity() != null) {
            fragment.popBackStackSafely();
        }

    }

    /**
     * Registers the click handler, then hides the button for maps opened from the web; onCreate
     * must already have set isFromWeb.
     */
    private final void setupSelectButton() {
        MapSectionBinding current = this.binding;
        MapSectionBinding binding = null;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            current = null;
        }

        current.actionButton.setButtonOnClickListener((view) -> {
            MapFragment.onSelectButtonClicked(this, view);
        });
        current = this.binding;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
        } else {
            binding = current;
        }

        binding.actionButton.setVisibility(this.isFromWeb ? View.GONE : View.VISIBLE);
    }

    @Override
    @NotNull
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // The binding is assigned before any other step here because each later helper reads it.
        MapSectionBinding inflated = MapSectionBinding.inflate(inflater, container, false);
        Intrinsics.checkNotNullExpressionValue(inflated, "inflate(inflater, container, false)");
        this.binding = inflated;
        MapSectionBinding current = this.binding;
        MapSectionBinding binding = current;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            binding = null;
        }

        // Restores map view state from the bundle saved under MAP_VIEW_BUNDLE_KEY, or starts fresh
        // when there is none.
        binding.mapView.onCreate(savedInstanceState != null ? savedInstanceState.getBundle("MAP_VIEW_BUNDLE_KEY") : null);
        current = this.binding;
        MapSectionBinding binding2;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            binding2 = null;
        } else {
            binding2 = current;
        }

        // getMapAsync calls onMapReady later with the map; text colors and the select button are
        // set up in the meantime.
        binding2.mapView.getMapAsync(this);
        this.applyTextColors();
        this.setupSelectButton();
        MapSectionBinding latest = this.binding;
        MapSectionBinding rootBinding;
        if (latest == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            rootBinding = null;
        } else {
            rootBinding = latest;
        }

        ConstraintLayout root = rootBinding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "mBinding.root");
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and throws if the view was never created.
        MapSectionBinding current = this.binding;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            current = null;
        }

        current.mapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        MapSectionBinding current = this.binding;
        MapSectionBinding binding = current;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            binding = null;
        }

        binding.mapView.onLowMemory();
    }

    @Override
    public void onSaveInstanceState(@NotNull Bundle outState) {
        Intrinsics.checkNotNullParameter(outState, "outState");
        super.onSaveInstanceState(outState);
        Bundle mapViewBundle;
        // Reuses a bundle already stored under MAP_VIEW_BUNDLE_KEY or stores a new one, then lets
        // the map view write into it; onCreateView reads the same key on restore.
        if ((mapViewBundle = outState.getBundle("MAP_VIEW_BUNDLE_KEY")) == null) {
            mapViewBundle = new Bundle();
            outState.putBundle("MAP_VIEW_BUNDLE_KEY", mapViewBundle);
        }

        MapSectionBinding current = this.binding;
        MapSectionBinding binding = current;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            binding = null;
        }

        binding.mapView.onSaveInstanceState(mapViewBundle);
    }

    @Override
    public void onPause() {
        super.onPause();
        MapSectionBinding current = this.binding;
        MapSectionBinding binding = current;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            binding = null;
        }

        binding.mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.onFragmentResumed();
        // Picks the title string by isFromWeb before handing it to openHomeWithMessage.
        int titleRes = this.isFromWeb ? StringIds.webMapTitle : StringIds.mapTitle;
        this.openHomeWithMessage(this.getString(titleRes));
        MapSectionBinding current = this.binding;
        MapSectionBinding binding = current;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            binding = null;
        }

        binding.mapView.onResume();
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

}
