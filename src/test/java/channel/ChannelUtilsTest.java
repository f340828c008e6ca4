/*
 * Checks that the version name and meta-data come from the test manifest, and that the channel
 * number follows the channel meta-data name, null for a name it does not know.
 */
package channel;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChannelUtilsTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void versionAndMetaDataComeFromTheManifest() {
        assertEquals("V 2.7.0", ChannelUtils.getVersionName(ctx));
        assertEquals("anzhi", ChannelUtils.getMetaData(ctx, "UMENG_CHANNEL"));
        assertNull(ChannelUtils.getMetaData(ctx, "NO_SUCH_KEY"));
        // A missing key and an empty key both give null.
        assertNull(ChannelUtils.getMetaData(ctx, ""));
    }

    @Test
    public void channelIsThePositionAfterTheNameOrNullWhenUnknown() {
        assertEquals("1", ChannelUtils.getChannel(ctx));
        // Edits the installed package's meta-data in place, so getChannel sees each new name
        // without reinstalling.
        android.os.Bundle meta = shadowOf(ctx.getPackageManager())
                .getInternalMutablePackageInfo(ctx.getPackageName()).applicationInfo.metaData;
        meta.putString("UMENG_CHANNEL", "xiaomi");
        assertEquals("5", ChannelUtils.getChannel(ctx));
        meta.putString("UMENG_CHANNEL", "unknown");
        // An unknown channel name gives null, not a default number.
        assertNull(ChannelUtils.getChannel(ctx));
    }
}
