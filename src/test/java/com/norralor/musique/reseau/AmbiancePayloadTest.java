/*
 * Checks AmbiancePayload.de, which turns an Ambiance into a payload with durations in ticks; the
 * CODEC round trip; and which factory payloads count as empty.
 */
package com.norralor.musique.reseau;

import static org.junit.jupiter.api.Assertions.*;

import com.norralor.musique.config.Ambiance;

import io.netty.buffer.Unpooled;

import net.minecraft.class_2540;

import org.junit.jupiter.api.Test;

class AmbiancePayloadTest {

    @Test
    void unAllerRetourParLeCodecRendLeMemePaquet() {
        Ambiance a = new Ambiance();
        a.nom = "foret";
        a.pistes.add("dynasty_musique:forêt_nuit");
        a.pistes.add("dynasty_musique:vent");
        a.volume = 0.4f;
        a.aleatoire = false;
        a.pauseEntrePistesSecondes = 30;
        a.fonduSortieSecondes = 7000;
        AmbiancePayload p = AmbiancePayload.de(a);
        // 30 s times 20 ticks per second gives 600. A 7000 s fade-out would be 140000 ticks, so
        // the expected 72000 shows it is capped.
        assertEquals(600, p.pauseTicks());
        assertEquals(72000, p.fonduSortieTicks());
        class_2540 tampon = new class_2540(Unpooled.buffer());
        AmbiancePayload.CODEC.encode(tampon, p);
        // Decoding must give back a payload equal to the one encoded, non-ASCII track id included.
        assertEquals(p, AmbiancePayload.CODEC.decode(tampon));
    }

    @Test
    void seulAucuneEstVide() {
        // Only aucune counts as empty. Forced silence is not empty, even though it plays nothing.
        assertTrue(AmbiancePayload.aucune(60).estVide());
        assertFalse(AmbiancePayload.silenceForce().estVide());
        assertFalse(AmbiancePayload.sonForce("dynasty_musique:orage").estVide());
    }
}
