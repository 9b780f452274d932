/*
 * Declares reactive insert, delete-all and single-row read operations on stored geofence entities.
 */
package app.geofence2;

import geofence.entity.RoomGeofenceEntity;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

public interface GeofenceDao {

    Completable insert(RoomGeofenceEntity geofence);

    Completable clearAll();

    Single<RoomGeofenceEntity> getGeofence();

}
