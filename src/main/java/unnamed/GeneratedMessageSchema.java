/*
 * Schema for MessageSet-style messages, which carry only extensions and unknown fields and no
 * regular fields. Equality, hashing, size, initialization and freezing look only at those two
 * parts. Parsing goes two ways: mergeFromReader calls parseField once per tag, while
 * mergeFromBytes decodes a raw array itself. Both treat group tag 11 as an item holding a type id
 * (field 2) and a payload (field 3), closed by tag 12. writeTo emits each extension as an item and
 * then the unknown fields. The hasExtensions flag, fixed in the constructor, decides whether
 * extensions are included at all.
 */
package unnamed;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.WireFormat;
import com.google.protobuf.Writer;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

public final class GeneratedMessageSchema<T> implements Schema<T> {

    public final UnknownFieldSchema<?, ?> unknownFieldSchema;
    public final boolean hasExtensions;
    public final ExtensionSchema<?> extensionSchema;
    public final FieldInfo defaultInstance;

    public GeneratedMessageSchema(
        UnknownFieldSchema<?, ?> unknownFieldSchema,
        ExtensionSchema<?> extensionSchema,
        FieldInfo defaultInstance) {
        this.unknownFieldSchema = unknownFieldSchema;
        // Computed once from the default instance. When it is false, equals, hashCode,
        // getSerializedSize and mergeMessage skip extensions entirely.
        this.hasExtensions = extensionSchema.hasExtensions(defaultInstance);
        this.extensionSchema = extensionSchema;
        this.defaultInstance = defaultInstance;
    }

    @Override
    public boolean equals(T message, T other) {
        // Only unknown fields are compared first; a mismatch there returns false before extensions
        // are read.
        if (!unknownFieldSchema.messageFromObject(message).equals(
            unknownFieldSchema.messageFromObject(other))) {
            return false;
        }
        if (hasExtensions) {
            return (extensionSchema.getExtensionsForUpdate(message).equals(
                extensionSchema.getExtensionsForUpdate(other)));
        }
        return true;
    }

    @Override
    public int hashCode(T message) {
        int hashCode = unknownFieldSchema.messageFromObject(message).hashCode();
        if (hasExtensions) {
            // Mixes the two hashes; for example, an unknown-field hash of 7 and an extension hash
            // of 3 give 7 * 53 + 3 = 374.
            hashCode = (hashCode * 53)
                + extensionSchema.getExtensionsForUpdate(message).hashCode();
        }
        return hashCode;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public T newInstance() {
        // buildPartial builds from the default instance's builder without a completeness check.
        return (T) defaultInstance.newBuilderForType().buildPartial();
    }


    /**
     * Expects the reader to sit on a tag already read by nextTag. Returns false only when
     * skipField or the unknown-field merge returns false, which tells mergeFromReader to stop; a
     * fully read item returns true.
     */
    public final <UT, UB, ET extends ExtensionContainer.Descriptor<ET>> boolean parseField(
        CodedReader reader,
        ExtensionRegistry extensions,
        ExtensionSchema<ET> extensionSchema,
        ExtensionContainer<ET> extensionsBuilder,
        UnknownFieldSchema<UT, UB> unknownFieldSchema,
        UB unknownFields)
        throws IOException {
        int tag = reader.getTag();

        // Special handling for MessageSet items (start tag 11).
        if (tag != 11) {
            // The low three bits give the wire type and the rest give the field number; for
            // example, tag 26 is field 3 with wire type 2.
            if ((tag & 7) == WireFormat.WIRETYPE_LENGTH_DELIMITED) {
                Object extension =
                    extensionSchema.findExtensionByNumber(
                        extensions, defaultInstance, tag >>> 3);
                if (extension != null) {
                    extensionSchema.parseExtension(
                        reader, extension, extensions, extensionsBuilder);
                    return true;
                }
                return unknownFieldSchema.mergeFrom(unknownFields, reader);
            }
            // Top-level fields that are not length-delimited are skipped and are not kept as
            // unknown fields.
            return reader.skipField();
        }
        int typeId = 0;
        Object extension = null;
        ByteString rawBytes = null;
        // Reads the item's inner fields until the reader signals end of input or skipField returns
        // false at an end tag.
        while (reader.nextTag() != Integer.MAX_VALUE) {
            int subTag = reader.getTag();
            // 16: type id, 26: message payload
            if (subTag == 16) {
                // The extension is looked up at once, so a payload that follows the type id can be
                // parsed straight into it.
                typeId = reader.readInt32();
                extension =
                    extensionSchema.findExtensionByNumber(
                        extensions, defaultInstance, typeId);
                continue;
            } else if (subTag == 26) {
                // If the payload comes before any known type id, it is kept as raw bytes; a later
                // payload replaces an earlier one.
                if (extension != null) {

                    extensionSchema.parseExtension(
                        reader, extension, extensions, extensionsBuilder);
                    continue;
                }
                rawBytes = reader.readBytes();
                continue;
            } else if (!reader.skipField()) {
                break; // reached TAG_END or an endgroup tag
            }
        }
        // 12: MessageSet item end tag
        if (reader.getTag() != 12) {
            throw InvalidProtocolBufferException.ว();
        }
        // Here the type id seen after the payload is used to decide between parsing the bytes and
        // storing them as unknown.
        if (rawBytes != null) {
            // Rare case: the type id came after the message payload.
            if (extension != null) {
                // We already know the typeId, so we can parse directly to the
                // extension.
                extensionSchema.parseFromBytes(rawBytes, extension, extensions, extensionsBuilder);
            } else {
                // We don't know the typeId, so we don't know the extension and must
                // treat it as an unknown field. Write the typeId first, then write the
                // raw bytes of the message as lengthDelimited.
                unknownFieldSchema.addLengthDelimited(unknownFields, typeId, rawBytes);
            }
        }
        return true;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public void mergeFromBytes(
        T message,
        byte[] data,
        int position,
        int limit,
        ArrayDecodeState state)
        throws IOException {
        // The message must be a GeneratedMessageLite and an ExtendableMessage, or these casts
        // throw.
        GeneratedMessageLite<?, ?> lite = (GeneratedMessageLite<?, ?>) message;
        UnknownFieldSet unknownFields = lite.unknownFields;
        // Swaps the DEFAULT_INSTANCE set for a new one before adding to it, so that unknown fields
        // go into a set owned by this message.
        if (unknownFields == UnknownFieldSet.DEFAULT_INSTANCE) {
            unknownFields = UnknownFieldSet.create();
            lite.unknownFields = unknownFields;
        }
        ExtensionContainer extensions =
            ((GeneratedMessageLite.ExtendableMessage<?, ?>) message).ว();
        // Declared outside the loop, so the extension found last stays set across later tags and
        // items until the next lookup.
        GeneratedMessageLite.GeneratedExtension extension = null;
        while (position < limit) {
            // Each call decodes a varint tag into state.value and returns the position just after
            // it.
            position = ActivityTracker.decodeVarint32(data, position, state);
            int tag = state.value;
            // 11: MessageSet item start tag
            if (tag == 11) {
                int typeId = 0;
                ByteString rawBytes = null;
                while (position < limit) {
                    position = ActivityTracker.decodeVarint32(data, position, state);
                    int endTag = state.value;

                    int fieldNumber = endTag >>> 3;
                    int wireType = endTag & 7;

                    // Cases 2 and 3 with the expected wire type continue the loop. Any other
                    // combination falls through to the end-tag check and then to skipField.
                    switch (fieldNumber) {
                        case 2: // type id
                            if (wireType == WireFormat.WIRETYPE_VARINT) {
                                position = ActivityTracker.decodeVarint32(data, position, state);
                                typeId = state.value;
                                extension = (GeneratedMessageLite.GeneratedExtension)
                                    this.extensionSchema.findExtensionByNumber(state.extensionRegistry,
                                        defaultInstance,
                                        typeId);
                                continue;
                            }
                            break;
                        case 3: // message payload
                            // A known extension's payload is decoded with the schema for the
                            // runtime class of extension.ศ and stored under extension.ด.
                            if (extension != null) {
                                position =
                                    ActivityTracker.decodeMessageField(
                                        SchemaLookup.registry.schemaFor(extension.ศ.getClass()),
                                        data,
                                        position,
                                        limit,
                                        state);
                                extensions.setField(extension.ด, state.objectValue);
                                continue;
                            } else if (wireType == WireFormat.WIRETYPE_LENGTH_DELIMITED) {

                                // Rare case where the type id comes later than the message payload.
                                position = ActivityTracker.decodeBytes(data, position, state);
                                rawBytes = (ByteString) state.objectValue;
                                continue;
                            }
                            break;
                    }

                    // 12: MessageSet item end tag
                    if (endTag == 12) {
                        break;
                    }

                    position =
                        ActivityTracker.skipField(endTag, data, position, limit, state);
                }

                // The stored tag is typeId << 3 | 2; for example, type id 5 gives 42. The payload
                // is added this way even when the type id read after it matched an extension.
                if (rawBytes != null) {
                    unknownFields.addLengthDelimited(
                        typeId << 3 | WireFormat.WIRETYPE_LENGTH_DELIMITED,
                        rawBytes);
                }
            } else if ((tag & 7) == WireFormat.WIRETYPE_LENGTH_DELIMITED) {
                extension =
                    (GeneratedMessageLite.GeneratedExtension) this.extensionSchema.findExtensionByNumber(
                        state.extensionRegistry,
                        defaultInstance,
                        tag >>> 3);
                if (extension != null) {
                    position =
                        ActivityTracker.decodeMessageField(
                            SchemaLookup.registry.schemaFor(extension.ศ.getClass()),
                            data,
                            position,
                            limit,
                            state);
                    extensions.setField(extension.ด, state.objectValue);
                } else {
                    position =
                        ActivityTracker.decodeUnknownField(tag,
                            data,
                            position,
                            limit,
                            unknownFields,
                            state);
                }
            } else {
                // Top-level fields of other wire types are skipped and not kept.
                position =
                    ActivityTracker.skipField(tag, data, position, limit, state);
            }
        }
        // Decoding must end exactly at limit; a field running past it causes an exception.
        if (position != limit) {
            throw InvalidProtocolBufferException.บ();
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public int getSerializedSize(T message) {
        // The total is the unknown-field size plus, when extensions exist, the computeFieldSize of
        // each extension entry.
        int size = 0;
        UnknownFieldSchema<?, ?> unknownFieldSchema = this.unknownFieldSchema;
        size += ((UnknownFieldSchema) unknownFieldSchema).getSerializedSizeOf(
            unknownFieldSchema.messageFromObject(message));
        if (hasExtensions) {
            ExtensionContainer<?> extensions = this.extensionSchema.getExtensionsForUpdate(message);
            int extensionsSize = 0;
            for (Map.Entry<?, Object> entry : extensions.fields.entries()) {
                extensionsSize += extensions.computeFieldSize(entry);
            }
            size += extensionsSize;
        }
        return size;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public void mergeFromReader(T message, CodedReader reader, ExtensionRegistry extensionRegistry) throws IOException {
        UnknownFieldSchema unknownFieldSchema = this.unknownFieldSchema;
        ExtensionSchema extensionSchema = this.extensionSchema;
        // Unknown fields are collected in a builder and written back to the message in the finally
        // block, so fields parsed before an exception are still kept.
        Object unknownFields = unknownFieldSchema.builderFromMessage(message);
        ExtensionContainer extensions = extensionSchema.getExtensions(message);
        try {
            while (true) {
                int number = reader.nextTag();
                // Integer.MAX_VALUE from nextTag marks the end of input.
                if (number == Integer.MAX_VALUE) {
                    break;
                }
                if (!parseField(
                    reader,
                    extensionRegistry,
                    extensionSchema,
                    extensions,
                    unknownFieldSchema,
                    unknownFields)) {
                    break;
                }
            }
        } finally {
            unknownFieldSchema.setBuilder(message, unknownFields);
        }
    }

    @Override
    public void mergeMessage(
        T message,
        T other) {

        @SuppressWarnings("unchecked")
        UnknownFieldSchema<Object, Object> schema =
            (UnknownFieldSchema<Object, Object>) this.unknownFieldSchema;

        // The merged unknown fields replace the message's own; the other message is only read.
        Object mergedUnknows =
            schema.merge(schema.messageFromObject(message), schema.messageFromObject(other));
        schema.setMessage(message, mergedUnknows);

        if (this.hasExtensions) {
            SchemaUtil.mergeExtensions(
                this.extensionSchema, message, other);
        }
    }

    @Override
    public final boolean isInitialized(T message) {
        // Only extensions are checked, because this schema has no regular fields.
        return extensionSchema.getExtensionsForUpdate(message).isInitialized();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void makeImmutable(T message) {
        // Both parts are frozen, and the extensions are reached with getExtensions.
        unknownFieldSchema.makeImmutable(message);
        extensionSchema.getExtensions(message).makeImmutable();
    }


    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public void writeTo(T message, Writer writer) throws IOException {
        // Each extension must be a single, non-packed message, or writing stops with an
        // IllegalStateException. Lazy entries are written from their bytes with toByteString;
        // other entries pass their value. The writer must be a MessageSetWriter, or the cast
        // throws.
        Iterator<?> iterator = this.extensionSchema.getExtensionsForUpdate(message).iterator();
        while (iterator.hasNext()) {
            Map.Entry<?, ?> extension = (Map.Entry<?, ?>) iterator.next();
            ExtensionContainer.Descriptor descriptor = (ExtensionContainer.Descriptor) extension.getKey();
            if (descriptor.getJavaType() != WireFormat.JavaType.MESSAGE
                || descriptor.isRepeated()
                || descriptor.isPacked()) {
                throw new IllegalStateException("Found invalid MessageSet item.");
            }
            if (extension instanceof LazyFieldMap.LazyFieldEntry) {
                ((MessageSetWriter) writer).writeItem(descriptor.getNumber(),
                    ((LazyFieldMap) ((LazyFieldMap.LazyFieldEntry<?>) extension).entry.getValue()).toByteString());
            } else {
                ((MessageSetWriter) writer).writeItem(descriptor.getNumber(), extension.getValue());
            }
        }
        // Unknown fields are written after all extension items, as MessageSet items too.
        UnknownFieldSchema<?, ?> unknownFieldSchema = this.unknownFieldSchema;
        ((UnknownFieldSchema) unknownFieldSchema).writeTo(
            unknownFieldSchema.messageFromObject(message), writer);
    }
}
