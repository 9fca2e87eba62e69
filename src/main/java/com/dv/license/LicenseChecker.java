/*
 * Checks a license file and gives access to the properties inside it. checkLicenseFile decrypts
 * the file with the built-in public key and splits the result at its first newline into a
 * signature string and a payload. It verifies the payload, decrypts it again and parses its
 * key=value lines into prop. It then tests the machine code, the license type and the expiry, and
 * returns a status code from 0 to 6. getDecodePropety and getAttendeesLimit read prop and
 * encryptFields, which only a check that reaches parsing fills; before that they return null or
 * -1.
 */
package com.dv.license;

import static com.dv.license.CryptoPublicKeys.*;

import com.dv.mc.MachineCode;
import com.dv.util.LicenseUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.PublicKey;
import java.util.Date;
import java.util.HashMap;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;

public class LicenseChecker {

    // 关键属性名
    private static final String LICENSEID = "LICENSEID"; // license id (publishTime(Long))
    // 授权类型
    public static final String LICENSETYPE = "LICENSETYPE"; // 授权类型(1 时间限制  0无时间限制)
    public static final String CHECKMACHINECODE = "CHECKMACHINECODE"; // 是否检测机器码
    public static final String MACHINECODE = "MACHINECODE"; // 机器码
    public static final String DAYSLIMIT = "DAYSLIMIT"; // 最大使用天数
    public static final String ATTENDEESLIMIT = "ATTENDEESLIMIT"; // 最大使用人数
    public static final String FILESIZELIMIT = "FILESIZELIMIT"; // 单个文件大小限制
    public static final String TOTALSIZELIMIT = "TOTALSIZELIMIT"; // 上传文件总大小限制
    public static final String ENCRYPTFIELD = "ENCRYPTFIELD"; // 加密字段

    /**
     * Stays -1 while no ATTENDEESLIMIT value is found; a parsed value replaces it and is kept for
     * later calls.
     */
    private int attendeesLimit = -1;

    /**
     * Maps upper-cased keys to raw values; null until checkLicenseFile parses a payload.
     */
    HashMap<String, String> prop;
    /**
     * Keys whose values are Base64-encoded RSA data, taken from the ENCRYPTFIELD property.
     */
    String[] encryptFields = null;

    /**
     * 读取授权文件 return 0:成功 1:无法获取授权文件 2:授权文件为空 3:授权文件签名校验无效 4:非授权服务器部署 5:授权类型错误
     * 6:过期
     */
    public int checkLicenseFile(String license) throws Exception {
        File licenseFile = new File(license);
        if (!licenseFile.exists()) {
            return 1;
        }

        // available() of 0 on a freshly opened file is taken as an empty license.
        FileInputStream fis = FileUtils.openInputStream(licenseFile);
        if (fis.available() == 0) {
            fis.close();
            return 2;
        }

        fis.close();

        PublicKey publicKey = RSADeCoder.getPublicKey(KEYMODULUS, PUBLICKEYEXPONENT); // 获取公钥

        byte[] encoderData = FileUtils.readFileToByteArray(licenseFile);

        // The whole file is decrypted first; the result holds the signature text and the payload
        // joined by a newline.
        byte[] sbytes = RSADeCoder.decryptRSA(encoderData, publicKey);

        byte[] firstEncoderData = null;
        byte[] secondSignData = null;

        // 以第一个换行符分隔签名与数据
        int index = 0;
        int len = sbytes.length;
        // Splits at the first newline and drops the newline itself, so "abc\nXYZ" gives sign "abc"
        // and payload "XYZ" (len - index - 1 = 3 bytes).
        while (index < len) {
            if (sbytes[index] == '\n') {
                firstEncoderData = new byte[index];
                secondSignData = new byte[len - index - 1];

                System.arraycopy(sbytes, 0, firstEncoderData, 0, firstEncoderData.length);
                System.arraycopy(sbytes, index + 1, secondSignData, 0, secondSignData.length);

                break;
            }

            index++;
        }

        String sign = new String(firstEncoderData);

        // The payload is checked against the signature before it is decrypted, so a payload that
        // fails verification returns 3 and prop stays unset.
        boolean verify = RSADeCoder.verify(secondSignData, sign, publicKey);

        if (!verify) {
            return 3;
        }

        byte[] textBytes = RSADeCoder.decryptRSA(secondSignData, publicKey);
        System.out.println("授权文件详情---------------:\n" + new String(textBytes, "utf-8"));

        prop = genDataFromArrayByte(textBytes);

        String encryptFieldsText = prop.get(ENCRYPTFIELD);
        if (encryptFieldsText != null) {
            // The bar is escaped because split takes a regular expression.
            encryptFields = encryptFieldsText.split("\\|");
        }

        String mc = new MachineCode().getMachineCode();

        String machineCode = getDecodePropety(MACHINECODE);

        String needCheckMachineCode = getDecodePropety(CHECKMACHINECODE);

        // The check is skipped only when CHECKMACHINECODE equals "NO" ignoring case. MACHINECODE
        // is a comma list, and both sides are wrapped in commas so only whole entries match: for
        // "A1,B2", mc "B2" finds ",B2," but mc "B" does not.
        if (!"NO".equalsIgnoreCase(needCheckMachineCode) && (StringUtils.isEmpty(machineCode) || ("," + machineCode + ",").indexOf("," + mc + ",") < 0)) {
            return 4;
        }


        String licenseType = getDecodePropety(LICENSETYPE);

        if (StringUtils.isEmpty(licenseType) || !("1".equals(licenseType) || "0".equals(licenseType))) {
            return 5;
        }

        if ("1".equals(licenseType)) // 需要验证时间
        {
            Date currentDate = new Date();

            // LICENSEID holds the publish time in epoch milliseconds; a missing or non-numeric
            // value throws NumberFormatException out of the method.
            Long startTime = Long.parseLong(getDecodePropety(LICENSEID)); // 生成时间
            Date startDate = new Date(startTime.longValue());


            String daysLimit = getDecodePropety(DAYSLIMIT);
            // The expiry date is the publish date plus DAYSLIMIT days; the license counts as
            // expired when LicenseUtil.daysOfTwo from now to that date is negative.
            Date expireDate = LicenseUtil.addDays(startDate, Integer.parseInt(daysLimit)); // 到期时间
            if (LicenseUtil.daysOfTwo(currentDate, expireDate) < 0) // 已经过期
            {
                return 6;
            }
        }

        return 0;
    }

    /**
     * Returns null without a parsed file or with a blank key. Keys listed in encryptFields are
     * Base64-decoded and RSA-decrypted with the same public key; other keys come back as stored.
     * Keys in prop are upper-case, so lookups must be too.
     */
    public String getDecodePropety(String key) throws Exception {
        if (prop == null || key == null || key.trim().length() == 0)
            return null;

        String value = prop.get(key);

        if (encryptFields == null || encryptFields.length == 0)
            return value;
        else {
            boolean encrypted = false;
            for (String field : encryptFields) {
                if (key.equals(field)) {
                    encrypted = true;
                    break;
                }
            }

            if (encrypted) {
                byte[] base64byte = Base64.decodeBase64(value.getBytes());
                PublicKey publicKey = RSADeCoder.getPublicKey(KEYMODULUS, PUBLICKEYEXPONENT); // 获取公钥
                return new String(RSADeCoder.decryptRSA(base64byte, publicKey));
            } else {
                return value;
            }
        }
    }

    public int getAttendeesLimit() throws Exception {
    	// A non-numeric value throws NumberFormatException.
    	String am=getDecodePropety(ATTENDEESLIMIT);
    	if(am!=null)
    	attendeesLimit=Integer.parseInt(am);
        return attendeesLimit;
    }


    /**
     * Trims each line and splits it at the first "=", so "=" may appear in values. The key is
     * trimmed and upper-cased and the value trimmed: " days = 30 " gives DAYS to "30", and "k="
     * gives K to "". A repeated key keeps its last value.
     */
    private HashMap<String, String> genDataFromArrayByte(byte[] bytes) throws IOException {
        BufferedReader br = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(bytes)));

        HashMap<String, String> data = new HashMap<String, String>();
        String line = null;
        while ((line = br.readLine()) != null) {
            if (StringUtils.isNotEmpty(line)) // 非空行
            {
                line = line.trim();
                int pos = line.indexOf("=");
                // Covers both a line with no "=" (pos -1) and a line starting with "=" (pos 0).
                if (pos <= 0)
                    // =号不能为首字符
                    continue;

                if (line.length() > pos + 1) {
                    data.put(line.substring(0, pos).trim().toUpperCase(), line.substring(pos + 1).trim());
                } else {
                    data.put(line.substring(0, pos).trim().toUpperCase(), "");
                }
            }
        }

        return data;
    }
}
