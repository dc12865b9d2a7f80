// Stand-in for Google Play's in-app billing service interface (the AIDL interface of the Play
// Store, version 3), as the app's IabHelper calls it. The Play Store is not rebuilt: its stand-in
// store (StandInBillingStore) lives in this process, so Stub.asInterface hands out that store for
// the connection to the billing action, whatever binder it came with (none under Robolectric).
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IInAppBillingService extends IInterface {

    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
            throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
            throws RemoteException;

    abstract class Stub extends Binder implements IInAppBillingService {

        static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

        protected Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IInAppBillingService asInterface(IBinder binder) {
            if (binder != null) {
                IInterface local = binder.queryLocalInterface(DESCRIPTOR);
                if (local instanceof IInAppBillingService) {
                    return (IInAppBillingService) local;
                }
            }
            // Unlike the generated AIDL Stub, which returns null for a null binder and wraps a
            // remote binder in an IPC proxy, every non-local binder here yields the in-process
            // StandInBillingStore.
            return StandInBillingStore.getInstance();
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
