// Stand-in for the Branch SDK's LinkProperties: the properties of a Branch link.
package io.branch.referral.util;

/**
 * Takes the channel in the constructor and keeps it fixed, unlike Branch's LinkProperties, which
 * starts empty and is set through setChannel.
 */
public class LinkProperties {

    private final String channel;

    public LinkProperties(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }
}
