/*
 * Turns a JSON error string carrying a type and a message into the matching exception from the api
 * package. When the text yields no object, it falls back to a plain Exception holding the raw
 * text. An unrecognised type gives a plain Exception holding only the message. All the work is in
 * the static method, and the singleton instance holds no state.
 */
package com.cyvanor.orkos.internal;

import com.cyvanor.orkos.api.ClaimNotFoundException;
import com.cyvanor.orkos.api.ClaimPolicyException;
import com.cyvanor.orkos.api.HeaderParserException;
import com.cyvanor.orkos.api.InitVerifierException;
import com.cyvanor.orkos.api.InvalidBase64Exception;
import com.cyvanor.orkos.api.InvalidClaimException;
import com.cyvanor.orkos.api.InvalidJSONException;
import com.cyvanor.orkos.api.InvalidMarshalErrorException;
import com.cyvanor.orkos.api.InvalidSignatureException;
import com.cyvanor.orkos.api.LoadCertificateException;
import com.cyvanor.orkos.api.UnsupportedTypeException;

import kotlinx.serialization.json.Json;

public final class ErrorHandler {

    public static final ErrorHandler INSTANCE = new ErrorHandler();
    private ErrorHandler() {
    }

    public static Exception parseException(String err) {

        // A null input is treated as empty text, which Gson parses to null, so it ends in the
        // plain Exception below.
        if (err == null){
            err = "";
        }
        Json.Default.getSerializersModule();
        // Text that is not valid JSON makes Gson throw a JsonSyntaxException here rather than
        // return.
        Error error = new com.google.gson.Gson().fromJson(err, Error.class);
        if (error == null) {
            return new Exception(err);
        }

       switch(error.getType()){

           case "ErrParseHeader":
                return new HeaderParserException(error.getMsg());
           case "ErrInvalidJSON":
               return new InvalidJSONException(error.getMsg());
           case "ErrMarshalJSON":
               return new InvalidMarshalErrorException(error.getMsg());
           case "ErrInitVerifierFailed":
               return new InitVerifierException(error.getMsg());
           case "ErrInvalidSignature":
               return new InvalidSignatureException(error.getMsg());
           case "ErrUnsupportedType":
               return new UnsupportedTypeException(error.getMsg());
           case "ErrInvalidClaim":
               return new InvalidClaimException(error.getMsg());
           case "ErrClaimNotFound":
               return new ClaimNotFoundException(error.getMsg());
           case "ErrLoadCertificate":
               return new LoadCertificateException(error.getMsg());
           case "ErrInvalidBase64String":
               return new InvalidBase64Exception(error.getMsg());
           case "ErrClaimPolicy":
               return new ClaimPolicyException(error.getMsg());
           // The type name is dropped, and only the message survives.
           default:
               return new Exception(error.getMsg());
       }
    }
}
