package com.galroza;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Runs galroza as its own program: its manifest (src/galroza/AndroidManifest.xml: label, version, theme, package)
 * and the resources linked under it, from the test_config.properties that the build writes beside this class,
 * instead of the app's.
 */
public class GalrozaTestRunner extends RobolectricTestRunner {

    public GalrozaTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected Properties getBuildSystemApiProperties() {
        Properties properties = new Properties();
        try (InputStream in = GalrozaTestRunner.class.getResourceAsStream("test_config.properties")) {
            properties.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return properties;
    }
}
