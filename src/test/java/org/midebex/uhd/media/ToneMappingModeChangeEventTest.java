package org.midebex.uhd.media;

import static org.junit.Assert.assertSame;

import org.junit.Test;

public class ToneMappingModeChangeEventTest
{
    @Test
    public void theEventCarriesItsControlAsSource()
    {
        HDRMetadataControl control = new HDRMetadataControl()
        {
        };
        assertSame(control, new ToneMappingModeChangeEvent(control, 1).getSource());
    }
}
