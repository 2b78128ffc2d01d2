package org.r.lwm;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/**
 * Client-only registration on the mod bus: the TV block entity is drawn by TvBlockEntityRenderer.
 */
@EventBusSubscriber(modid = "lwm", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class LwmClient {

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerBlockEntityRenderer(Lwm.TV_BLOCK_ENTITY.get(), TvBlockEntityRenderer::new);
    }
}
