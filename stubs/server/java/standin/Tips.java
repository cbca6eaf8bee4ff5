// Stand-in for the app's server: the tip amounts the tip wheel (OptionsPicker) offers.
package standin;

final class Tips {
    private Tips() {
    }

    static void register(StandInServer s) {
        s.act("token.order.getTips", r -> {
            r.user();
            return s.state().data.get("tips").deepCopy();
        });
    }
}
