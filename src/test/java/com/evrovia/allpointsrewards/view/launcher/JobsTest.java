/*
 * Gives every job test a new AppDriver before each test and stops it afterwards, so no test sees
 * another's server data; subclasses use the package-private driver field.
 */
package com.evrovia.allpointsrewards.view.launcher;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What the tests of the program's jobs share: a driver with a stand-in server of its own for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobsTest {
    AppDriver driver;

    @Before
    public final void startDriver() throws Exception {
        driver = new AppDriver();
    }

    @After
    public final void stopDriver() {
        driver.stop();
    }
}
