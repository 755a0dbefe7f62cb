/*
 * Checks that the manifest points networkSecurityConfigRes at R.xml.network_security_config. It
 * also checks that this XML's root, network-security-config, has base-config as its first child
 * element, with cleartext traffic permitted.
 */
package com.talvavio.dominoes.resources;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.res.XmlResourceParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkSecurityConfigTest {

    @Test
    public void theManifestsNetworkSecurityConfigIsTheResourceThatRNames() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        assertEquals(R.xml.network_security_config, application.getApplicationInfo().networkSecurityConfigRes);

        XmlResourceParser parser = application.getResources().getXml(R.xml.network_security_config);
        // The two moves bring the parser to the root start tag, and the next nextTag() reaches the
        // root's first child element.
        parser.next();
        parser.nextTag();
        assertEquals("network-security-config", parser.getName());
        parser.nextTag();
        assertEquals("base-config", parser.getName());
        assertEquals("true", parser.getAttributeValue(null, "cleartextTrafficPermitted"));
    }
}
