/*
 * Client for the credentials service named by the descriptor string. It extends u3.i_2 and passes
 * the constant 68, the client settings and both callbacks to its constructor. E returns the
 * account options' Bundle, or an empty Bundle when no options were given. i turns an IBinder into
 * the service interface: null stays null, a local object that is an ICredentialsService is
 * returned as it is, and any other binder is wrapped in a CredentialsServiceProxy.
 */
package credentials;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

public final class CredentialsClient extends u3.i_2 {
    private final l3.a_2.a_3 accountOptions;

    public CredentialsClient(Context context, Looper looper, u3.e_2 clientSettings, l3.a_2.a_3 accountOptions, s3.f_2.b_2 callbacks, s3.f_2.c_2 connectionFailedListener) {
        super(context, looper, 68, clientSettings, callbacks, connectionFailedListener);
        this.accountOptions = accountOptions;
    }

    @Override
    protected final Bundle E() {
        l3.a_2.a_3 options = this.accountOptions;
        if (options == null) {
            return new Bundle();
        }
        return options.a();
    }

    @Override
    protected final String c() {
        return "com.google.android.gms.auth.api.credentials.internal.ICredentialsService";
    }

    @Override
    protected final IInterface i(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.auth.api.credentials.internal.ICredentialsService");
        if (localInterface instanceof ICredentialsService) {
            return (ICredentialsService) localInterface;
        }
        return new CredentialsServiceProxy(binder);
    }

    @Override
    public final int k() {
        return 12800000;
    }

    @Override
    protected final String v() {
        return "com.google.android.gms.auth.api.credentials.service.START";
    }
}
