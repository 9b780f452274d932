package app.geofence2;

import geofence.entity.RoomGeofenceEntity;

import io.reactivex.rxjava3.core.b_2;
import io.reactivex.rxjava3.core.f0_2;

public interface GeofenceDao {

    b_2 insert(RoomGeofenceEntity geofence);

    b_2 clearAll();

    /**
     * Emits one geofence; an empty table ends in an error, not null.
     */
    f0_2<RoomGeofenceEntity> getGeofence();

}
