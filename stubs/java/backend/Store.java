// Replacement for the app's backend, written from the app's calls (not from any real server):
// the in-memory state of one BackendServer instance, seeded from /backend/data.json.
package backend;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Seed data read from data.json plus everything the calls create. Guarded by the server (one lock). */
final class Store {

    // ---- seed (shapes follow data.json) ----

    static final class Settings {
        int register_reward_card_number = 2;
        String share_cashback = "2";
        int gift_valid_hours = 72;
        int share_valid_hours = 72;
        String platform_shop_id = "";
    }

    static final class Category {
        String category_id, category_name, logo;
    }

    static final class Group {
        String group_id, group_name, logo, description;
    }

    static final class Shop {
        String shop_id, shop_name, category_id, address, telephone, latitude, longitude, logo, description;
        String cashback_radio, group_id;
        boolean platform, hot;
        List<String> pictures = new ArrayList<>();
    }

    static final class Template {
        String card_template_id, shop_id, kind, group_id, reward_condition, card_template_name, logo;
        String nominal_value, real_pay_amount, discount, units, description, source_flag, card_is_common;
        boolean official;
        int validity_days;
        List<String> common_shop_ids = new ArrayList<>();

        boolean isCommon() {
            return "10".equals(card_is_common);
        }
    }

    static final class Area {
        String code, name;
        List<Area> cities = new ArrayList<>();
    }

    static final class Bank {
        String bank_name, logo;
    }

    static final class Advert {
        String advertise_id, advertise_name, logo, html_url, type, foreign_key, description;
        int sort_id;
    }

    static final class Broadcast {
        String broadcast_id, broadcast_title, broadcast_content, created_time;
    }

    static final class Seed {
        Settings settings = new Settings();
        List<Category> categories = new ArrayList<>();
        List<Group> groups = new ArrayList<>();
        List<Shop> shops = new ArrayList<>();
        List<Template> card_templates = new ArrayList<>();
        List<Area> provinces = new ArrayList<>();
        List<Bank> banks = new ArrayList<>();
        List<Advert> adverts = new ArrayList<>();
        List<Broadcast> broadcasts = new ArrayList<>();
        Map<String, String> pages = new LinkedHashMap<>();
    }

    // ---- made by the calls ----

    static final class Member {
        String id, mobile, passwordMd5, nickName = "", gender = "", birthday = "", headImage = "";
        boolean noviceReward = true;          // novice_reward "0" until ReceiveRegisterCard
        long created;
        String referrerId;                    // the member whose card this one took first as a new member
        boolean locked;                       // LoginLockMemberByMobilePhoneNumber
        long retrieveFrozenUntil;             // RetrievePasswordFreezeMemberByMobilephonenumber
        String payCode;
        List<String> headUploads = new ArrayList<>();   // uploads through UploadHeadImage.ashx, latest last
        Set<String> rewardsGranted = new HashSet<>();
    }

    static final class Code {
        String code;
        long issued;
        boolean used;
    }

    /** A card in a member's package. */
    static final class Card {
        String id, memberId, templateId;
        BigDecimal available = BigDecimal.ZERO, nominal = BigDecimal.ZERO;
        String getWay;                        // 10 bought, 20 reward, 30 received gift, 40 shared in
        String sourceCardId;                  // shared-in card: the owner's card
        String receiptId;                     // shared-in card: its receipt (open / closed)
        boolean sharedOut;                    // owner of at least one share (is_share "1")
        int givingNumber, shareNumber;
        long created;
        long validityEnd;                     // 0 = unlimited
    }

    static final class Order {
        String number, memberId, templateId, mode, keyId;
        int quantity;
        BigDecimal amount;
        boolean paid;
        long created;
    }

    /** A gift ("60") or share ("80") made from a card, taken by up to number friends. */
    static final class Record {
        String id, type, ownerId, cardId;
        int number;
        BigDecimal single, total;
        long created, end;
        boolean returned;
        List<Receipt> receipts = new ArrayList<>();

        int remaining() {
            return number - receipts.size();
        }
    }

    static final class Receipt {
        String id, recordId, memberId, cardId;
        BigDecimal value;
        long time;
        String status = "1";                  // status_share: 1 open, 2 closed
        boolean effective;                    // taken by a new member: counts toward rewards
    }

    static final class Txn {
        String id, memberId, cardId, templateId, type, typeName;
        BigDecimal money;
        long time;
    }

    static final class CashBack {
        String memberId, friendId, type;     // 30 share reward, 40 recharge reward
        BigDecimal amount;
        long time;
    }

    static final class BankCard {
        String id, memberId, account, accountName, branchName, name, province, city;
        int isDefault;
    }

    static final class Extract {
        String id, memberId, bankCardId;
        BigDecimal amount;
        int status = 5;                       // 5 platform, 8 bank, 10 done, 20 failed
        long created, updated;
        String description = "";
    }

    static final class Article {
        String id, memberId, content;
        long created;
        List<String> pictures = new ArrayList<>();
        List<Comment> comments = new ArrayList<>();
        Set<String> praisers = new HashSet<>();
    }

    static final class Comment {
        String id, memberId, content;
        long created;
    }

    static final class Upload {
        String name, contentType;
        byte[] data;
    }

    final Seed seed;
    final Map<String, Shop> shops = new LinkedHashMap<>();
    final Map<String, Template> templates = new LinkedHashMap<>();
    final Map<String, Group> groups = new LinkedHashMap<>();

    final Map<String, Member> members = new LinkedHashMap<>();
    final Map<String, Code> codes = new LinkedHashMap<>();
    final Map<String, String> lastCodes = new LinkedHashMap<>();
    final Map<String, Card> cards = new LinkedHashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, Record> records = new LinkedHashMap<>();
    final Map<String, Receipt> receipts = new LinkedHashMap<>();
    final List<Txn> txns = new ArrayList<>();
    final List<CashBack> cashBacks = new ArrayList<>();
    final Map<String, BankCard> bankCards = new LinkedHashMap<>();
    final List<Extract> extracts = new ArrayList<>();
    final Map<String, Article> articles = new LinkedHashMap<>();
    final Map<String, Upload> uploads = new LinkedHashMap<>();


    private long nextMember = 10001, nextCard = 20001, nextRecord = 30001, nextTxn = 40001,
            nextArticle = 50001, nextBankCard = 60001, nextExtract = 70001, nextComment = 80001,
            nextUpload = 1, nextOrder = 1;

    Store() {
        try (InputStream in = Store.class.getResourceAsStream("/backend/data.json")) {
            if (in == null) {
                throw new IllegalStateException("/backend/data.json not on the class path");
            }
            seed = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        for (Shop s : seed.shops) {
            shops.put(s.shop_id, s);
        }
        for (Template t : seed.card_templates) {
            templates.put(t.card_template_id, t);
        }
        for (Group g : seed.groups) {
            groups.put(g.group_id, g);
        }
    }

    /**
     * The server's time: the real wall clock (through java.time, so that a test runner that fakes
     * System.currentTimeMillis in loaded classes does not move it).
     */
    long now() {
        return java.time.Clock.systemUTC().millis();
    }

    // ---- ids ----

    String memberId() {
        return String.valueOf(nextMember++);
    }

    String cardId() {
        return String.valueOf(nextCard++);
    }

    String recordId() {
        return String.valueOf(nextRecord++);
    }

    String txnId() {
        return String.valueOf(nextTxn++);
    }

    String articleId() {
        return String.valueOf(nextArticle++);
    }

    String bankCardId() {
        return String.valueOf(nextBankCard++);
    }

    String extractId() {
        return String.valueOf(nextExtract++);
    }

    String commentId() {
        return String.valueOf(nextComment++);
    }

    String uploadName(String ext) {
        return "u" + (nextUpload++) + ext;
    }

    String orderNumber() {
        return new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date(now()))
                + String.format("%04d", nextOrder++);
    }

    // ---- lookups ----

    Member memberByMobile(String mobile) {
        for (Member m : members.values()) {
            if (m.mobile.equals(mobile)) {
                return m;
            }
        }
        return null;
    }

    Template template(Card c) {
        return templates.get(c.templateId);
    }

    Shop shopOf(Template t) {
        return t == null ? null : shops.get(t.shop_id);
    }

    /** The reward group of a template: its own, else its shop's. */
    String groupOf(Template t) {
        if (t == null) {
            return "";
        }
        if (t.group_id != null && !t.group_id.isEmpty()) {
            return t.group_id;
        }
        Shop s = shopOf(t);
        return s == null || s.group_id == null ? "" : s.group_id;
    }

    /** Share-reward tiers of a group, lowest condition first. */
    List<Template> rewardTiers(String groupId) {
        List<Template> out = new ArrayList<>();
        if (groupId == null || groupId.isEmpty()) {
            return out;
        }
        for (Template t : seed.card_templates) {
            if ("reward".equals(t.kind) && groupId.equals(t.group_id)) {
                out.add(t);
            }
        }
        out.sort((a, b) -> Integer.compare(intOf(a.reward_condition), intOf(b.reward_condition)));
        return out;
    }

    /** Receipts taken by new members from the member's gifts and shares of cards of the group. */
    List<Receipt> effectiveReceipts(String ownerId, String groupId) {
        List<Receipt> out = new ArrayList<>();
        for (Record r : records.values()) {
            if (!r.ownerId.equals(ownerId)) {
                continue;
            }
            Card c = cards.get(r.cardId);
            if (c == null || !groupOf(template(c)).equals(groupId)) {
                continue;
            }
            for (Receipt rc : r.receipts) {
                if (rc.effective) {
                    out.add(rc);
                }
            }
        }
        return out;
    }

    /** A shared-in card is usable while its receipt is open; its value is the owner's card's. */
    BigDecimal available(Card c) {
        if (c.sourceCardId != null) {
            Card src = cards.get(c.sourceCardId);
            Receipt rc = receipts.get(c.receiptId);
            if (src == null || rc == null || !"1".equals(rc.status)) {
                return BigDecimal.ZERO;
            }
            return src.available;
        }
        return c.available;
    }

    BigDecimal nominal(Card c) {
        if (c.sourceCardId != null) {
            Card src = cards.get(c.sourceCardId);
            return src == null ? BigDecimal.ZERO : src.nominal;
        }
        return c.nominal;
    }

    /** Cash back earned minus withdrawals that did not fail. */
    BigDecimal balance(String memberId) {
        BigDecimal b = BigDecimal.ZERO;
        for (CashBack cb : cashBacks) {
            if (cb.memberId.equals(memberId)) {
                b = b.add(cb.amount);
            }
        }
        for (Extract e : extracts) {
            if (e.memberId.equals(memberId) && e.status != 20) {
                b = b.subtract(e.amount);
            }
        }
        return b;
    }

    /** Withdrawals still being processed. */
    BigDecimal pendingExtract(String memberId) {
        BigDecimal b = BigDecimal.ZERO;
        for (Extract e : extracts) {
            if (e.memberId.equals(memberId) && (e.status == 5 || e.status == 8)) {
                b = b.add(e.amount);
            }
        }
        return b;
    }

    Txn txn(String memberId, Card c, String type, String typeName, BigDecimal money, long now) {
        Txn t = new Txn();
        t.id = txnId();
        t.memberId = memberId;
        t.cardId = c.id;
        t.templateId = c.templateId;
        t.type = type;
        t.typeName = typeName;
        t.money = money;
        t.time = now;
        txns.add(t);
        return t;
    }

    Card newCard(String memberId, Template t, BigDecimal value, String getWay, long now) {
        Card c = new Card();
        c.id = cardId();
        c.memberId = memberId;
        c.templateId = t.card_template_id;
        c.available = value;
        c.nominal = value;
        c.getWay = getWay;
        c.created = now;
        if (t.validity_days > 0) {
            c.validityEnd = now + t.validity_days * 86400000L;
        }
        cards.put(c.id, c);
        return c;
    }

    static int intOf(String s) {
        try {
            return Integer.parseInt(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
