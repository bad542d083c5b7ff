package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;

/**
 * Stand-in for the business-card reader service (bcr2.intsig.net, BCR_VCF2, API.md section 4) that
 * ContactAddFragment posts a card photo to: it finds a QR code holding a vCard or MECARD in the photo and answers
 * its name, phone, address and company in the service's JSON fields; a photo without one gets an answer with none.
 */
class CardReader {

    static JsonObject read(Request request) {
        JsonObject answer = new JsonObject();
        AddressBookParsedResult card = null;
        for (Request.Part part : request.parts) {
            card = card != null ? card : card(part.content);
        }
        StandInServer.log(request.scheme + "://" + request.host + request.path + " -> " + (card == null ? "no card" : "a card"));
        if (card == null) {
            return answer;
        }
        add(answer, "formatted_name", card.getNames(), null);
        add(answer, "telephone", card.getPhoneNumbers(), "number");
        String[] addresses = card.getAddresses();
        for (int i = 0; addresses != null && i < addresses.length; i++) {
            // A vCard's address parts come one a line; the service answers them as one.
            addresses[i] = addresses[i].trim().replaceAll("\\s*\n\\s*", " ");
        }
        add(answer, "address", addresses, "street");
        add(answer, "organization", card.getOrg() == null ? null : new String[]{card.getOrg()}, "unit");
        return answer;
    }

    /** The contact in the picture's QR code, or null. */
    private static AddressBookParsedResult card(byte[] photo) {
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(photo));
            if (image == null) {
                return null;
            }
            int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
            Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels))));
            ParsedResult parsed = ResultParser.parseResult(result);
            return parsed instanceof AddressBookParsedResult ? (AddressBookParsedResult) parsed : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** Each value as one entry `{item: value}`, or `{item: {key: value}}` with a key. */
    private static void add(JsonObject answer, String field, String[] values, String key) {
        if (values == null || values.length == 0) {
            return;
        }
        JsonArray entries = new JsonArray();
        for (String value : values) {
            JsonObject entry = new JsonObject();
            if (key == null) {
                entry.add("item", new JsonPrimitive(value));
            } else {
                JsonObject item = new JsonObject();
                item.addProperty(key, value);
                entry.add("item", item);
            }
            entries.add(entry);
        }
        answer.add(field, entries);
    }
}
