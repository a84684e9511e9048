/*
 * Writes a ClientInfo into a ParamWriter as two named fields, clientType first and then
 * androidClientInfo. The shared INSTANCE and the two FieldDescriptor constants are stateless, so
 * one encoder serves all calls.
 */
package unnamed;

import com.google.android.datatransport.cct.internal.ClientInfo;

import java.io.IOException;

public final class ClientInfoEncoder implements AdLoaderCallbackBase {

    public static final ClientInfoEncoder INSTANCE = new ClientInfoEncoder();

    public static final FieldDescriptor CLIENT_TYPE = FieldDescriptor.of("clientType");

    public static final FieldDescriptor ANDROID_CLIENT_INFO =
            FieldDescriptor.of("androidClientInfo");

    @Override
    public void encode(Object clientInfoRaw, Object encoderRaw) throws IOException {

        // Both casts throw ClassCastException unless the caller passes a ClientInfo and a
        // ParamWriter.
        ClientInfo clientInfo = (ClientInfo) clientInfoRaw;
        ParamWriter encoder = (ParamWriter) encoderRaw;

        encoder.writeObject(CLIENT_TYPE, clientInfo.getClientType());
        encoder.writeObject(ANDROID_CLIENT_INFO, clientInfo.getAndroidClientInfo());
    }
}
