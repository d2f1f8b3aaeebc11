/* Stand-in for the HMS player (stubs/): ids and level of the account, signed with a timestamp (SHA-256 digest). */
package com.huawei.hms.jos.games.player;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Player {
    private final String playerId;
    private final String openId;
    private final int level;
    private final String signTs;
    private final String playerSign;

    Player(String playerId, String openId, int level) {
        this.playerId = playerId;
        this.openId = openId;
        this.level = level;
        signTs = String.valueOf(System.currentTimeMillis());
        // Unlike HMS, where the server signs playerSign, this sign is a local SHA-256 hex digest
        // of playerId, signTs, openId and level.
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((playerId + signTs + openId + level).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            playerSign = hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getOpenId() {
        return openId;
    }

    public int getLevel() {
        return level;
    }

    public String getSignTs() {
        return signTs;
    }

    public String getPlayerSign() {
        return playerSign;
    }

    @Override
    public String toString() {
        return "Player{playerId=" + playerId + ", level=" + level + ", signTs=" + signTs + "}";
    }
}
