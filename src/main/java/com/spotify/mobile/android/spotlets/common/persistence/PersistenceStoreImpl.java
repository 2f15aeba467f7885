package com.spotify.mobile.android.spotlets.common.persistence;

public class PersistenceStoreImpl implements PersistenceStore {
}
